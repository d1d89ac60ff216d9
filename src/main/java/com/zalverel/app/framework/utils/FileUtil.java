/*
 * Wraps java.io file calls for paths given as strings. Failures are caught and logged through
 * LogUtil instead of thrown, so callers see only a null result or no effect. Streams are released
 * through close.
 */
package com.zalverel.app.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file helpers for the JSON caches and downloads. Text is UTF-8.
 */
public class FileUtil {

	private static final String TAG = FileUtil.class.getSimpleName();

	public static void makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void writeFileSdcard(String path, String content, boolean append) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path, append);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.error(TAG, e.getMessage(), e);
		} finally {
			close(out);
		}
	}

	public static String readFileSdcard(String path) {
		InputStream in = null;
		try {
			File file = new File(path);
			in = new FileInputStream(file);
			// The buffer is sized to the file's length, and the loop repeats because one read may
			// return fewer bytes. If the file ends early, only the bytes read are decoded.
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(buffer, 0, read, "UTF-8");
		} catch (IOException e) {
			LogUtil.error(TAG, e.getMessage(), e);
			// A missing file also lands here, since FileInputStream throws FileNotFoundException,
			// which is an IOException.
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean checkFileExist(String path) {
		return new File(path).exists();
	}

	public static boolean checkFileNotEmpty(String path) {
		File file = new File(path);
		// Needs at least one byte, so a zero-length file counts as empty.
		return file.exists() && file.length() > 0;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Closes the stream, if any, logging a failure.
	 */
	public static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				LogUtil.error(TAG, e.getMessage(), e);
			}
		}
	}

}
