/*
 * A Runnable that GETs one url, streams the body into the url's temp file, then renames that file
 * to the final cache path. The listener gets throttled progress, then onSuccess with the final
 * path. Every other outcome falls through the finally block, which closes the streams and
 * connection, and ends in onFailure. The listener must be set before the runnable is submitted.
 */
package com.alrinor.library.imageloader.cache;

import android.content.Context;

import com.alrinor.library.download.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader implements Runnable {
	private String url;
	private Context context;
	private DownloadListener listener;

	public ImageDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * When the length is unknown, getContentLength returns -1: 4096 × 100 / -1 is negative, so no
	 * progress is reported.
	 */
	private int computePercent(int current, int total) {
		return current * 100 / total;
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream cis = null;
		FileOutputStream fos = null;
		try {
			Logger.log("从网络下载：" + url);
			conn = openConnection(url);
			int code = conn.getResponseCode();
			// 206 Partial Content is accepted as well as 200.
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				File tempFile = ImageCacheFiles.getTempFile(url,context);
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
				int totalLength = conn.getContentLength();
				cis = conn.getInputStream();
				// Opened with append false, so leftover bytes from an earlier attempt are
				// truncated.
				fos = new FileOutputStream(tempFile, false);
				byte[] buf = new byte[2048];
				int len;
				int loadedLength = 0;
				int percent = 0;
				int lastProgress = 0;

				while ((len = cis.read(buf)) != -1) {
					fos.write(buf, 0, len);
					loadedLength += len;

					percent = computePercent(loadedLength, totalLength);
					// Progress is reported only in steps of at least 5. With 100000 bytes total,
					// the third 2048-byte read reaches 6%, which is reported; the next report
					// comes at 11% or more.
					if (percent - lastProgress >= 5) {
						notifyProgress(percent);
						lastProgress = percent;
					}
				}
				// The streams are closed before the rename. The finally block closes them a second
				// time.
				fos.flush();
				cis.close();
				fos.close();
				conn.disconnect();

				final File downloadedFile = new File(ImageCacheFiles.getCachePath(url,context));
				// Success is reported only when the file stands under its final path.
				if (tempFile.renameTo(downloadedFile)) {
					notifySuccess(downloadedFile.getPath());

					return;
				}
			}
		} catch (OutOfMemoryError e) {
			// Out of memory and I/O errors both end in onFailure; the streams and the connection
			// are closed either way.
			System.gc();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (cis != null) {
					cis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		notifyFailure();
	}

	private void notifyProgress(int percent) {
		if (listener != null) {
			listener.onProgress(percent);
		}
	}

	private void notifySuccess(String filePath) {
		if (listener != null) {
			listener.onSuccess(filePath);
		}
	}

	private HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Sets a 10 s connect timeout; no read timeout is set here.
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");

		return conn;
	}

	private void notifyFailure() {
		if (listener != null) {
			listener.onFailure();
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		download();
	}
}
