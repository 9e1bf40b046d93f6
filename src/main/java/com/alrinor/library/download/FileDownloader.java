/*
 * Streams a URL's body into a local file in one blocking call and reports coarse progress to a
 * ProgressListener. The connection is opened with fixed timeouts and a fixed user agent. A 404
 * response aborts with an exception; otherwise bytes are copied in 1 KB chunks, and the running
 * total drives progress callbacks in steps of 10. The connection and both streams are released in
 * the finally block whether or not the copy succeeds, and the number of bytes written is returned.
 */
package com.alrinor.library.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器，注意：此方法只是简单的下载
 */
public class FileDownloader {

    /**
     * @param urlStr   The url string
     * @param file     The file
     * @param listener The download listener
     */
    public static long download(String urlStr, File file, ProgressListener listener) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setConnectTimeout(10 * 1000);
        urlConn.setReadTimeout(20 * 1000);
        urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        long downloadSize = 0;
        try {
            // getContentLength gives -1 when the response carries no length.
            int fileSize = urlConn.getContentLength();
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            inputStream = urlConn.getInputStream();
            // Passing false truncates any existing file, so every call writes from byte zero.
            fileOutputStream = new FileOutputStream(file, false);

            byte[] buffer = new byte[1024];
            int len = 0;
            long num = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                downloadSize += len;
                /**
                 * 每下载10%返回一次进度
                 */
                if (num == 0 ||
                        (int) (downloadSize * 100 / fileSize) - 10 >= num) {
                    // The first chunk always reports 10 because num starts at 0. After that a
                    // report needs the integer percent to reach num + 10: with fileSize 10000 and
                    // num 10, one fires once downloadSize reaches 2000 and raises num to 20, so at
                    // most one step is reported per chunk.
                    num += 10;
                    if (listener != null) {
                        listener.onProgress((int) num);
                    }
                }
            }
        } finally {
            try {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // A close failure is printed rather than thrown, so it never masks an exception
                // already leaving the try block.
                e.printStackTrace();
            }
        }
        // The returned value is the count of bytes actually written to the file.
        return downloadSize;
    }
}
