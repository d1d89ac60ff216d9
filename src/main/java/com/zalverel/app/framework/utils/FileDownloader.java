/*
 * Downloads one URL to a file under ImageSDCard.DOWNLOAD_PATH, named by the URL's MD5 plus a
 * suffix, and reports progress to a Handler as empty messages using the codes declared here. Run
 * it on a worker thread. The Handler receives START first, then FINISH once the body is written,
 * or FAIL on a URL or I/O error.
 */
package com.zalverel.app.framework.utils;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader implements Runnable {
	private String mHttpUrl;
	private String mSuffix;
	private Handler mHandler;

	public static final int START = 1;//目的在通知开始下载
	public static final int WORKING = 2;
	public static final int FAIL = -1;//代表下载失败
	public static final int FINISH = 3;//代表下载完毕

	public FileDownloader(String httpUrl, String suffix, Handler handler) {
		this.mHttpUrl = httpUrl;
		this.mSuffix = suffix;
		this.mHandler = handler;
		return;
	}

	public void run() {
		URLConnection conn;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			this.mHandler.sendEmptyMessage(1);//初始化开始状态
			conn = new URL(this.mHttpUrl).openConnection();

			//设置超时时间为15秒
			conn.setConnectTimeout(15000);

			conn.connect();//建立连接
			is = conn.getInputStream();
			int fileSize = conn.getContentLength();
			// A content length of 0, or -1 when the length is unknown, skips the write entirely.
			// In that case no FINISH or FAIL follows START.
			if (fileSize > 0) {
				byte[] buf = new byte[1024];
				// For example, suffix ".apk" gives DOWNLOAD_PATH/<md5 of url>.apk. The same URL
				// always maps to the same file, which is overwritten because append is false.
				String filename = ImageSDCard.DOWNLOAD_PATH + "/"
						+ MD5Util.getMD5(this.mHttpUrl) + this.mSuffix;
				FileUtil.makeDir(ImageSDCard.DOWNLOAD_PATH);
				fos = new FileOutputStream(filename, false);
				while (true) {
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}
					fos.write(buf, 0, numread);
				}
				this.mHandler.sendEmptyMessage(3);//改变状态为完毕
				fos.close();

			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.mHandler.sendEmptyMessage(-1);
		} catch (IOException e) {
			e.printStackTrace();
			this.mHandler.sendEmptyMessage(-1);
		} finally {
			// Closing here covers streams left open when an exception skips the close above.
			FileUtil.close(fos);
			FileUtil.close(is);
		}
		return;
	}
}
