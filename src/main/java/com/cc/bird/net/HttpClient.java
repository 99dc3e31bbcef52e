/*
 * Runs HTTP requests on a shared cached thread pool and hands each outcome to a MainThreadCallback
 * that wraps the caller's callback. get, getBytes, postJson and postJsonForBytes follow the same
 * path: open a connection, set the method, fixed headers and the getDefaultHeaders entries, then
 * set timeouts. They check for status 200, read the body as text or bytes, post a result or an
 * error, and disconnect in finally. The two JSON posts build their body from a map with toJson
 * before queueing. upload streams files into one request body, and download copies a response into
 * a file with no callback at all.
 */
package com.cc.bird.net;

import android.accounts.NetworkErrorException;

import util.text.k7j2f;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b> Http(s)请求辅助类</b><br>
 * <p>
 * 此类未区分Http/Https请求
 * </p>
 *
 */
public class HttpClient {

    /**
     * 10 * 1024 = 10240 bytes; only download's copy loop uses it, while the other methods copy in
     * 1024-byte chunks.
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 10K
    /**
     * Static, so every HttpClient shares one pool. A cached pool starts threads on demand and
     * reuses idle ones, so each request method returns at once after queueing its Runnable.
     */
    private static ExecutorService executor          = Executors.newCachedThreadPool();
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static HttpClient      instance;

    /**
     * The first call creates the instance while holding the class lock; later calls see a non-null
     * instance and return it without locking.
     */
    public static HttpClient getInstance(){
        if (instance == null) {
            synchronized (HttpClient.class) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    /**
     * The base version returns a new empty map, so no extra headers are added. The request methods
     * call this up to three times per request, so an override should return the same entries on
     * every call.
     */
    protected Map<String, String> getDefaultHeaders() {
        return new HashMap<>();
    }

    /**
     * Runs on a pool thread. Status 200 posts the body text; any other status posts a
     * NetworkErrorException whose message is a k7j2f string followed by the code, e.g. the string
     * plus "404".
     */
    public void get(final String url, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Declared outside try so finally can disconnect it even when a later step throws.
                HttpURLConnection connt = null;
                try {
                    URL uri = new URL(url);
                    connt = (HttpURLConnection) uri.openConnection();
                    connt.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    // Default headers are applied before the first getResponseCode call, since
                    // request properties can only be set before the connection is made.
                    if(getDefaultHeaders() != null && !getDefaultHeaders().isEmpty()) {
                        for(Map.Entry<String, String> header : getDefaultHeaders().entrySet()) {
                            connt.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // 5 * 1000 = 5000 ms for both connecting and reading; a timeout throws
                    // SocketTimeoutException, an IOException, and ends up in the IOException catch
                    // below.
                    connt.setConnectTimeout(5 * 1000);
                    connt.setReadTimeout(5 * 1000);

                    // getResponseCode is what actually connects and sends the request; every
                    // header and timeout must be set before it.
                    if (connt.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuffer result = new StringBuffer();
                        InputStream in = connt.getInputStream();
                        if (in != null) {
                            BufferedReader br = new BufferedReader(
                                    new InputStreamReader(in, k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")));
                            String temp = null;
                            // readLine strips line terminators, so a body of "a\nb" is posted as
                            // "ab".
                            while ((temp = br.readLine()) != null) {
                                result.append(temp);
                            }
                            br.close();
                            in.close();
                        }
                        // Posted even when the stream was null or empty, in which case the result
                        // is "".
                        new MainThreadCallback<String>(callback).postResult(result
                                .toString());
                    } else {
                        new MainThreadCallback<String>(callback)
                                .postError(new NetworkErrorException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")
                                        + connt.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    // Errors are only posted when a callback was given.
                    if (callback != null) {
                        new MainThreadCallback<String>(callback).postError(e);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        new MainThreadCallback<String>(callback).postError(e);
                    }
                } finally {
                    // Runs on every path, including after a posted error, to release the
                    // connection.
                    if (null != connt)
                        connt.disconnect();
                }
            }
        });
    }

    /**
     * Same flow as get, but the body is collected as raw bytes so binary content such as images is
     * not altered by character decoding.
     */
    public void getBytes(final String url, final ByteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connt = null;
                try {
                    URL uri = new URL(url);
                    connt = (HttpURLConnection) uri.openConnection();
                    // Headers here are set before the method, unlike in get; both happen before
                    // getResponseCode, so the order makes no difference to the request.
                    if(getDefaultHeaders() != null && !getDefaultHeaders().isEmpty()) {
                        for(Map.Entry<String, String> header : getDefaultHeaders().entrySet()) {
                            connt.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    connt.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setConnectTimeout(5 * 1000);
                    connt.setReadTimeout(5 * 1000);

                    if (connt.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        new MainThreadCallback<byte[]>(callback)
                                .postError(new NetworkErrorException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")
                                        + connt.getResponseCode()));
                    } else {
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        InputStream in = connt.getInputStream();
                        if (in != null) {
                            BufferedInputStream br = new BufferedInputStream(in);
                            // Only len bytes are written each round because the last read can fill
                            // the buffer partly, e.g. a 2500-byte body arrives as 1024 + 1024 +
                            // 452.
                            byte[] buf = new byte[1024];
                            int len = -1;
                            while ((len = br.read(buf)) != -1) {
                                result.write(buf, 0, len);
                            }
                            br.close();
                            in.close();
                        }
                        // toByteArray returns a new array holding everything written, which the
                        // callback receives.
                        new MainThreadCallback<byte[]>(callback).postResult(result
                                .toByteArray());
                    }
                } catch (MalformedURLException e) {
                    if (callback != null) {
                        new MainThreadCallback<byte[]>(callback).postError(e);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        new MainThreadCallback<byte[]>(callback).postError(e);
                    }
                } finally {
                    if (null != connt)
                        connt.disconnect();
                }
            }
        });
    }

    /**
     * data must not be null: toJson iterates it on the calling thread, so a null map throws there
     * rather than on the pool thread. Because the JSON text is built before queueing, later
     * changes to the map do not affect the body.
     */
    public void postJson(final String url, final Map<String, Object> data, final ResponseCallback callback) {
        final String json = toJson(data).toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The same charset name is used both to encode the request body and to decode the
                // response, so both sides match.
                String charsed = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
                HttpURLConnection connt = null;
                try {
                    URL uri = new URL(url);
                    connt = (HttpURLConnection) uri.openConnection();
                    // Three fixed headers are set first; default headers come after, and
                    // setRequestProperty replaces a value for the same key, so an override of
                    // getDefaultHeaders can replace them.
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                            k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    if(getDefaultHeaders() != null && !getDefaultHeaders().isEmpty()) {
                        for(Map.Entry<String, String> header : getDefaultHeaders().entrySet()) {
                            connt.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    connt.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setConnectTimeout(5 * 1000);
                    connt.setReadTimeout(5 * 1000);

                    // 请求参数的写出
                    connt.setDoInput(true);
                    // setDoOutput(true) must be set before getOutputStream, which is what lets
                    // this request carry a body. Caching is switched off so each post reaches the
                    // server.
                    connt.setDoOutput(true);
                    connt.setUseCaches(false);
                    // Closing the writer flushes the JSON into the connection; this must happen
                    // before getResponseCode, which sends the request and waits for the reply.
                    BufferedWriter bwriter = new BufferedWriter(
                            new OutputStreamWriter(connt.getOutputStream(), charsed));
                    bwriter.write(json.toString());
                    bwriter.close();
                    // 请求结果收取
                    if (connt.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Response handling matches get: lines are joined without terminators, and
                        // a non-200 status becomes a NetworkErrorException carrying the code.
                        StringBuffer result = new StringBuffer();
                        InputStream in = connt.getInputStream();
                        if (in != null) {
                            BufferedReader br = new BufferedReader(
                                    new InputStreamReader(in, charsed));
                            String temp = null;
                            while ((temp = br.readLine()) != null) {
                                result.append(temp);
                            }
                            br.close();
                            in.close();
                        }
                        new MainThreadCallback<String>(callback).postResult(result
                                .toString());
                    } else {
                        new MainThreadCallback<String>(callback)
                                .postError(new NetworkErrorException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")
                                        + connt.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    if (callback != null) {
                        new MainThreadCallback<String>(callback).postError(e);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        new MainThreadCallback<String>(callback).postError(e);
                    }
                } finally {
                    if (null != connt)
                        connt.disconnect();
                }
            }
        });
    }

    /**
     * Same request as postJson, but the response is read as bytes like getBytes. Unlike postJson,
     * this method does not call setUseCaches.
     */
    public void postJsonForBytes(final String url, final Map<String, Object> data, final ByteCallback callback) {
        final String json = toJson(data).toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connt = null;
                try {
                    URL uri = new URL(url);
                    connt = (HttpURLConnection) uri.openConnection();
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                            k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    if(getDefaultHeaders() != null && !getDefaultHeaders().isEmpty()) {
                        for(Map.Entry<String, String> header : getDefaultHeaders().entrySet()) {
                            connt.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    connt.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setConnectTimeout(5 * 1000);
                    connt.setReadTimeout(5 * 1000);

                    // 请求参数的写出
                    connt.setDoInput(true);
                    connt.setDoOutput(true);
                    // The body encoding comes from an inline k7j2f string rather than a shared
                    // local, since no response text is decoded here.
                    BufferedWriter bwriter = new BufferedWriter(
                            new OutputStreamWriter(connt.getOutputStream(), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")));
                    bwriter.write(json.toString());
                    bwriter.close();
                    // 请求结果收取
                    if (connt.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Bytes are gathered in 1024-byte chunks exactly as in getBytes.
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        InputStream in = connt.getInputStream();
                        if (in != null) {
                            BufferedInputStream br = new BufferedInputStream(in);
                            byte[] buf = new byte[1024];
                            int len = -1;
                            while ((len = br.read(buf)) != -1) {
                                result.write(buf, 0, len);
                            }
                            br.close();
                            in.close();
                        }
                        new MainThreadCallback<byte[]>(callback).postResult(result
                                .toByteArray());
                    } else {
                        new MainThreadCallback<byte[]>(callback)
                                .postError(new NetworkErrorException(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")
                                        + connt.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    if (callback != null) {
                        new MainThreadCallback<byte[]>(callback).postError(e);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        new MainThreadCallback<byte[]>(callback).postError(e);
                    }
                } finally {
                    if (null != connt)
                        connt.disconnect();
                }
            }
        });
    }

    /**
     * Converts a map to a JSONObject, recursing into any value that is itself a Map:
     * {"a":1,"b":{"c":2}} becomes an object whose "b" entry is a nested object. Other values are
     * passed to putOpt as they are.
     */
    private static JSONObject toJson(Map<String, Object> data) {
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    // Unchecked cast: a nested map whose keys are not Strings fails only when its
                    // entries are read as String.
                    Map<String, Object> value = (Map<String, Object>) entry.getValue();
                    json.putOpt(entry.getKey(), toJson(value));
                } else {
                    // putOpt does nothing when the key or value is null, so null entries are left
                    // out of the JSON.
                    json.putOpt(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // On JSONException the error is only printed, and the entries added so far are still
            // returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 上传文件
     *
     * @param actionUrl     上传的URL
     * @param up_Files      上传的文件
     */
    public void upload(final String actionUrl,
                       final File[] up_Files,
                       final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Used to end each part header, to leave a blank line before file data, and to end
                // the file data.
                final String separator = k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("");
                HttpURLConnection con = null;
                BufferedReader reader = null;
                InputStreamReader stream = null;
                InputStream in = null;
                DataOutputStream ds = null;
                StringBuffer sb = new StringBuffer();
                try {
                    // 连接服务器
                    URL url = new URL(actionUrl);
                    con = (HttpURLConnection) url.openConnection();
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    // No timeouts are set here, so connect and read use the connection's defaults
                    // instead of the 5 s used elsewhere.
                    con.setUseCaches(false);
                    con.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    con.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    con.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                            k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    con.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                            k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

                    // Opening the output stream starts the request body; all files are written
                    // through this one stream.
                    ds = new DataOutputStream(con.getOutputStream());
                    // Each file is written in turn with its index and name in its part header, so
                    // the second file is written with index 1.
                    for (int i = 0; i < up_Files.length; i++) {
                        // 写入文件
                        File f = up_Files[i];
                        String fileName = f.getName();
                        ds.writeBytes(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                        ds.writeBytes(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("")
                                + i + k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + fileName
                                + k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + separator);
                        ds.writeBytes(separator);
                        // A missing or unreadable file throws here; the general catch then posts
                        // the error, and the files already written go no further.
                        FileInputStream fStream = new FileInputStream(f);

                        byte[] buffer = new byte[1024];
                        int bytesRead = -1;
                        while ((bytesRead = fStream.read(buffer)) != -1) {
                            ds.write(buffer, 0, bytesRead);
                        }
                        ds.writeBytes(separator);
                        fStream.close();
                    }
                    // A closing marker follows the last file. The flush pushes any buffered bytes
                    // before the response is requested.
                    ds.writeBytes(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    ds.flush();
                    // 收取响应
                    if (con.getResponseCode() >= 300)
                        throw new Exception(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘("") + con.getResponseCode());

                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = con.getInputStream();
                        stream = new InputStreamReader(in);
                        reader = new BufferedReader(stream);
                        // sb is recreated, and each line read is followed by a k7j2f string, so
                        // line breaks are kept in a form set by that string.
                        sb = new StringBuffer();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                        }
                        // 发送结果到调用的地方
                        new MainThreadCallback<String>(callback).postResult(sb.toString());
                    }
                } catch (Exception e) {
                    // Catches every Exception, including the status exception above, file errors
                    // and I/O errors.
                    if (callback != null) {
                        new MainThreadCallback<String>(callback).postError(e);
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the rest close. A failed close posts a further error, so a callback can get
                    // an error after a result.
                    if (ds != null) {
                        try {
                            ds.close();
                        } catch (IOException e1) {
                            if (callback != null) {
                                new MainThreadCallback<String>(callback).postError(e1);
                            }
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e1) {
                            if (callback != null) {
                                new MainThreadCallback<String>(callback).postError(e1);
                            }
                        }
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e1) {
                            if (callback != null) {
                                new MainThreadCallback<String>(callback).postError(e1);
                            }
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            if (callback != null) {
                                new MainThreadCallback<String>(callback).postError(e1);
                            }
                        }
                    }
                    // Disconnect comes last, after every stream on the connection has been closed.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 下载文件
     */
    public void download(final String url, final String savePath, final String fileName){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try{
                    URL connturl = new URL(url);
                    HttpURLConnection connt = (HttpURLConnection) connturl.openConnection();
                    connt.setRequestMethod(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setDoOutput(false);
                    // 10 * 1000 = 10000 ms timeouts, twice those of the other requests, to allow
                    // for larger transfers.
                    connt.setConnectTimeout(10 * 1000);
                    connt.setReadTimeout(10 * 1000);

                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));
                    connt.setRequestProperty(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""),
                            k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""));

                    // Connects, then opens the response stream. For an error status
                    // HttpURLConnection makes getInputStream throw, so the jump to catch happens
                    // before any existing file is deleted.
                    connt.connect();
                    inputStream = connt.getInputStream();

                    File file = new File(savePath, fileName);
                    // An existing file at the target path is deleted, so the new content never
                    // mixes with old bytes.
                    if (file.exists()) {
                        file.delete();
                    }
                    // Missing parent folders are created, so savePath does not need to exist
                    // beforehand.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    outputStream = new FileOutputStream(file);
                    // Copies in 10240-byte chunks, writing only the bytes each read returned.
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Both streams are closed on every path, and close failures are ignored.
                    if(outputStream != null){
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if(inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
