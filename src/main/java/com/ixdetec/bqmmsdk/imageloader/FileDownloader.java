/*
 * Downloads a URL into a file in the given directory over HttpURLConnection, retrying by calling
 * itself again. A static Hashtable keyed by the URL string counts retries across calls. An entry
 * is created the first time a URL is seen, raised by one before each retry, and removed after a
 * download whose byte count matches the advertised length.
 */
package com.ixdetec.bqmmsdk.imageloader;

import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.baseframe.utils.UrlHelper;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

import util.text.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class FileDownloader {
	/**
	 * Maps each URL string to the number of retries already made for it; only a successful
	 * download removes the entry.
	 */
	static private Hashtable<String, Integer> retryCounts = new Hashtable();

	static public boolean download(String strUrl, File dir, String filename) {
		if (!retryCounts.containsKey(strUrl)) {
			retryCounts.put(strUrl, 0);
		}
		boolean needRetry = false;

		HttpURLConnection urlConnection = null;
		FileOutputStream fos = null;
		InputStream inStream = null;
		File file = new File(dir, filename);
		try {
			String encodedUrl = UrlHelper.encodeUrl(strUrl);
			URL url = new URL(encodedUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setInstanceFollowRedirects(true);
			urlConnection.setRequestMethod(StringDecoder.decode(""));
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int fileLen = urlConnection.getContentLength();
				inStream = urlConnection.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int read;
				int totalLen = 0;
				while ((read = inStream.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
					totalLen += read;
				}
				// A length of -1 means the server sent none, so any byte count is accepted; a
				// known length that differs from what was read, say 5000 advertised but 4096
				// received, counts as a truncated download and asks for a retry.
				if (fileLen != -1 && fileLen != totalLen) {
					needRetry = true;
				} else {
					// success
					retryCounts.remove(strUrl);
					return true;
				}
			} else {
				needRetry = true;
			}
		} catch (Exception ex) {
			Logger.log(ex.getMessage() + StringDecoder.decode("") + strUrl);
			needRetry = true;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Counts 0 and 1 allow a retry, so a URL first seen here gets at most three attempts: the
		// first call plus two recursive calls.
		if (needRetry && retryCounts.get(strUrl) != null
				&& retryCounts.get(strUrl) < 2) {
			Logger.log(ResourceConfig.TAG + StringDecoder.decode("")
					+ strUrl + StringDecoder.decode("") + retryCounts.get(strUrl));
			int t = retryCounts.get(strUrl);
			retryCounts.put(strUrl, t + 1);
			return download(strUrl, dir, filename);
		} else {
			return false;
		}
	}
}
