/*
 * Applies download events posted by DownloadThread to the owning DownloadTask, on the thread whose
 * looper backs the task's Handler. Code 0 carries the percent in arg1, 1 signals completion and -1
 * failure. For each code the listener is called before the notification changes.
 */
package com.alrinor.library.download.task;

import android.os.Handler;
import android.os.Message;

/**
 * 处理下载信息
 */
class DownloadMessageHandler implements Handler.Callback {

    final DownloadTask task;

    DownloadMessageHandler(DownloadTask task) {
        this.task = task;
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            //更改进度
            case 0:
                // The percent is stored on the task so later notification updates use it.
                task.percent = message.arg1;
                if (task.listener != null) {
                    task.listener.onProgress(task.notificationId, task.fileName, task.percent);
                }
                task.updateProgressNotification(task.percent);
                break;
            //下载完成
            case 1:
                if (task.listener != null) {
                    task.listener.onComplete(task.notificationId, task.fileName, task.url);
                }
                task.showCompleteNotification();
                break;
            //下载失败
            case -1:
                if (task.listener != null) {
                    task.listener.onFailed(task.notificationId, task.fileName, task.url);
                }
                task.showFailedNotification();
                break;
        }

        // Returning true marks the message as handled, so the Handler's own handleMessage is
        // skipped; unknown codes are swallowed as well.
        return true;
    }
}
