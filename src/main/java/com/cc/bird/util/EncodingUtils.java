/*
 * Helpers for hashing, hex and Base64 text, stream copying, file checks and quiet closing.
 * digestFile hands a new FileInputStream to digestStream, which feeds it in 1 KB chunks into a
 * MessageDigest and then closes it, while digestString hashes a string's bytes in one update. The
 * two digest paths render hex differently: toHex gives lowercase from a lookup table, and
 * toHexUpper builds text with Integer.toHexString and then upper-cases it. Algorithm and charset
 * names come from StringDecoder.decode on each call.
 */
package com.cc.bird.util;

import android.database.Cursor;
import android.util.Base64;

import util.text.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodingUtils {
	/** Hex digits for use in {@link #toHex}. */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String digestFile(File file) throws IOException,
            NoSuchAlgorithmException {
        // The stream opened here is closed by digestStream's finally block, even when reading
        // fails.
        return digestStream(new FileInputStream(file));
    }

    public static String digestStream(InputStream in) throws IOException,
            NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
        try {
            byte[] buffer = new byte[1024];
            // read returns how many bytes it actually filled, so only len bytes go to the digest;
            // -1 ends the loop at end of stream.
            for (int len = 0; (len = in.read(buffer)) != -1;) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } finally {
            // Closing runs even on an exception, so the stream belongs to this method once passed
            // in.
            closeQuietly(in);
        }
    }

    private static String toHex(byte[] data) {
        // Two hex characters per byte, so a 32-byte digest becomes a 64-character string.
        char[] sb = new char[data.length << 1];
        int c;
        int s = 0;
        for (byte d : data) {
            // Masking before the unsigned shift keeps negative bytes in 0..15: byte 0xA3 gives 10,
            // which is 'a', then 3, which is '3', so the result is "a3".
            c = (d & 0xf0) >>> 4;
            sb[s++] = HEX_DIGITS[c];
            c = d & 0x0f;
            sb[s++] = HEX_DIGITS[c];
        }
        return new String(sb);
    }

    public static void copyStream(InputStream sourceStream, OutputStream os)
            throws IOException {
        byte[] buffer = new byte[1024];
        // Neither stream is closed or flushed here; the caller owns both.
        for (int len = 0; (len = sourceStream.read(buffer)) != -1;) {
            os.write(buffer, 0, len);
        }
	}

	public static String digestString(String sourceStr)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// MessageDigest类用来完整成信息摘要(Message Digest)算法。它为应用程序提供了安全数字摘要算法的功能，如 SHA-1 或 MD5。
		// 信息摘要是安全的单向哈希函数，它接收任意大小的数据，输出固定长度的哈希值。
		MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
		/**
		 * 通过使用诸如digest方法之类的update方法来完成哈希计算。 一旦digest被调用，MessageDigest对象就被重新设 置成初始化状态。
		 */
		messageDigest.reset();

		// The string is encoded with the decoded charset name; an unknown name throws
		// UnsupportedEncodingException to the caller.
		messageDigest.update(sourceStr.getBytes(StringDecoder.decode("")));
		byte bytes[] = messageDigest.digest();

		return toHexUpper(bytes);
	}

	//获取Hex值--字母大写
	private static String toHexUpper(byte bytes[]) {
		StringBuffer hexStr = new StringBuffer();
		//把数组每一字节换成16进制连成字符串
		for (int i = 0; i < bytes.length; i++) {
			// A byte below 16 gives a single hex digit, so a decoded prefix is appended before it;
			// byte 0x0F alone gives "f".
			if (Integer.toHexString(bytes[i] & 0xFF).length() == 1) {
				hexStr.append(StringDecoder.decode(""));
				hexStr.append(Integer.toHexString(bytes[i] & 0xFF));
			} else {
				hexStr.append(Integer.toHexString(bytes[i] & 0xFF));
			}
		}
		//把小写字母转换成大写
		return hexStr.toString().toUpperCase();
	}

	/**
	 * 将字符串转换成base64
	 */
	public static String base64Encode(String str) {
		// getBytes and new String use the platform default charset, so encoding and decoding
		// round-trip only under the same default.
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}


	/**
	 * 将base64转换成字符串
	 */
	public static String base64Decode(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return new String(bytes);
	}

	/**
	 * 对base64解密指定次数
	 */
	public static String base64DecodeTimes(String base64, int times) {
		// Zero or negative times returns the input unchanged; each pass decodes the previous
		// pass's output.
		for (int i = 0; i < times; i++) {
			base64 = base64Decode(base64);
		}
		return base64;
	}

	/**
	 * 对字节组成base64解码
	 */
	public static String base64DecodeBytes(byte[] bytes) {
		byte[] data = Base64.decode(bytes, Base64.DEFAULT);
		return new String(data);
	}

	/**
	 * 文件是否存在并且不为空
	 */
	public static boolean fileExists(String filePath) {
		if (filePath != null) {
			File file = new File(filePath);
			// An existing but empty file counts as absent, as does a null path.
			if (file.exists() && file.length() > 0) {
				return true;
			}
		}
		return false;
	}

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	public static void closeQuietly(Cursor cursor) {
		try {
			// Catches any Exception, broader than the Closeable variant, so a failing cursor close
			// never reaches the caller.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}
}
