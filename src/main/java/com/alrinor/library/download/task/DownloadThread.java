/*
 * Performs a resumable HTTP download on a background thread and reports through a Handler. It
 * finds the target file the same way DownloadTask does and, when that file already exists, reads
 * the saved byte offset from DownloadLogDao. It then requests the remainder with a Range header
 * and writes it at that offset. Progress goes out as code 0 with the percent, completion as 1, and
 * any exception as -1. The downloaded size is saved in the finally block so an interrupted run can
 * resume, and the record is deleted only after a full read.
 */
package com.alrinor.library.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alrinor.library.download.FileUtil;
import com.alrinor.library.download.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程类
 */
public class DownloadThread extends Thread {

    private Context context;
    private Handler handler;
    private String url;
    private boolean stopped;//停止运行标志

    public DownloadThread(Context context, Handler handler, String url) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.stopped = false;
    }

    /**
     * 计算百分比
     */
    private int calcPercent(int done, int total) {
        // There is no zero check here; run calls this only after fileSize has been confirmed
        // positive.
        return (int) (((long) done * 100) / total);
    }

    @Override
    public void run() {
        try {
            int downloadSize = 0;
            RandomAccessFile oSavedFile = null;

            //根据URL得到文件名
            String filename = url.substring(url.lastIndexOf("/") + 1);
            File targetFile = FileUtil.getFileInSubDir(context, filename, DownloadTask.DIR_NAME, true);

            DownloadLogDao tbDownloadLog = new DownloadLogDao(context);
            //如果文件存在
            if (targetFile.exists()) {
                //查询已下载文件长度
                downloadSize = tbDownloadLog.getDownloadedSize(filename);
                // An existing file resumes from the recorded size, which is 0 when no row exists.
                Logger.log("file exists");
            } else {
                try {
                    targetFile.createNewFile();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                //如果不存在，新建下载记录
                tbDownloadLog.setDownloadedSize(0, filename);
                Logger.log("file doesn't exists");
            }
            URL downloadUrl = new URL(url);
            // 获得网路返回信息
            HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setConnectTimeout(50 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", downloadUrl.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            // Requests bytes from the saved offset to the end, so an offset of 4096 sends
            // "bytes=4096-".
            conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            Logger.log("downloadedSize" + downloadSize);
            Logger.log("fileSize" + conn.getContentLength());

            // 获得文件顺序读取流
            InputStream input = null;
            int responseCode = conn.getResponseCode();
            int fileSize;
            // Both 200 and 206 are accepted; any other code throws and ends in a -1 message.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                fileSize = conn.getContentLength();
                Logger.log("fileSize" + fileSize);
                //如果是未知文件长度，下载失败
                if (fileSize <= 0) {
                    throw new RuntimeException("unknow file size");
                } else {
                    // The content length is treated as the remaining bytes, so the total is offset
                    // plus remainder: 4096 saved plus 6000 returned records 10096.
                    fileSize += downloadSize;
                    //记录文件总大小
                    tbDownloadLog.setFileSize(fileSize, filename);
                }
            } else {

                Logger.log("responseCode" + responseCode);
                throw new RuntimeException("connected fail");

            }

            input = conn.getInputStream();
            // "rwd" mode writes each content update synchronously to the storage device.
            oSavedFile = new RandomAccessFile(targetFile, "rwd");
            try {
                // Seeking to the saved offset makes the new bytes follow the old ones instead of
                // overwriting from the start.
                oSavedFile.seek(downloadSize);

                Logger.log("downloadedSize" + downloadSize);
                byte[] buffer = new byte[1024];
                int nLength = -1;
                int oldPercent = calcPercent(downloadSize, fileSize);
                // stopped is checked before every read, so a stop ends the loop between chunks and
                // skips the completion step.
                while (!stopped && (nLength = input.read(buffer)) != -1) {
                    oSavedFile.write(buffer, 0, nLength);
                    downloadSize += nLength;
                    //计算进度百分比
                    int percent = calcPercent(downloadSize, fileSize);
                    //有上升百分比才通知到上端
                    if (percent - oldPercent >= 1) {
                        // A message is posted only when the integer percent rises by at least 1:
                        // with fileSize 10000, going from 5099 to 5100 bytes moves 50 to 51 and
                        // posts once. Smaller gains keep the old value.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = percent;
                        handler.sendMessage(msg);
                    } else {
                        percent = oldPercent;
                    }
                    Logger.log(percent);
                    oldPercent = percent;
                }
            } finally {
                // Cleanup runs on a full read, a stop, or a read failure.
                oSavedFile.close();
                input.close();
                conn.disconnect();

                //中断时也记录已下载长度，以便续传
                tbDownloadLog.setDownloadedSize(downloadSize, filename);
            }
            //如果下载完成，删除记录
            if (!stopped) {
                // Only a run that read to the end deletes the record and reports completion.
                tbDownloadLog.delete(filename);
                handler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            //下载失败
            handler.sendEmptyMessage(-1);
            // Any exception above, including the thrown RuntimeExceptions, becomes a single -1
            // failure message.
            e.printStackTrace();
        }
    }
}
