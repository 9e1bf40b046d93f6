/*
 * Coordinates one URL's download. The constructor derives the file name, notification id and
 * target file from the URL and restores the last percent from DownloadLogDao. start() then
 * launches a DownloadThread and shows a progress notification. The thread posts messages to this
 * task's Handler, and DownloadMessageHandler writes the percent back into the package-private
 * fields and calls the notification methods below. Set the listener before start() to receive
 * onStart. On completion the notification becomes a tap-to-install entry, and the install screen
 * is also launched straight away.
 */
package com.alrinor.library.download.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.alrinor.library.R$drawable;
import com.alrinor.library.R$id;
import com.alrinor.library.R$layout;
import com.alrinor.library.download.FileUtil;
import com.alrinor.library.widgets.ToastUtil;

import java.io.File;

/**
 * 下载任务类
 */
public class DownloadTask {

    //保存目录名
    public static String DIR_NAME = "libdownloadapps";

    private NotificationManager notificationManager;
    private Notification notification;
    private DownloadLogDao downloadLog;
    private File targetFile;//对应的文件
    private DownloadThread downloadThread;
    private Context context;//上下文对象
    private boolean sdCardAvailable = true;
    private String title;//下载任务标题名
    /**
     * url, percent, fileName, listener and notificationId are package-private so
     * DownloadMessageHandler can read and update them.
     */
    String url;//下载地址
    int percent;//下载百分比
    String fileName;
    DownloadListener listener;//下载进度监听
    private boolean started = false;//是否开始标识位
    int notificationId;

    public DownloadTask(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
        init();
    }

    //消息处理
    private Handler handler = new Handler(new DownloadMessageHandler(this));

    /**
     * 计算百分比
     */
    private int calcPercent(int done, int total) {
        // Widening to long before multiplying avoids int overflow: 30,000,000 bytes times 100 is
        // 3e9, which is above Integer.MAX_VALUE. A total of 0 yields 0 instead of throwing.
        return total == 0 ? 0 : (int) (((long) done * 100) / total);
    }

    /**
     * 更新进度通知
     */
    void updateProgressNotification(int percent) {
        notification.contentView.setProgressBar(R$id.progressBar, 100, percent, false);
        notification.contentView.setTextViewText(R$id.title, title + " 正在下载" + percent + "%");
        notification.contentView.setImageViewResource(R$id.icon, R$drawable.icon_download);
        // Reusing notificationId replaces the existing notification instead of adding another one.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 安装apk
     */
    private void installApk(Context context, File apkfile) {
        // A missing file makes this return quietly, without starting any activity.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    private void init() {
        sdCardAvailable = FileUtil.isSdCardMounted();
        // The name is the text after the last '/', so ".../files/app.apk" gives "app.apk".
        // DownloadThread derives the name the same way, so both agree on the file and on the log
        // row.
        String name = url.substring(url.lastIndexOf("/") + 1);
        fileName = name;
        //每个下载地址一个通知
        notificationId = url.hashCode();
        if (title == null) {
            title = name;
        }
        // Passing true selects the files root (external, or the internal fallback) and creates the
        // libdownloadapps folder.
        targetFile = FileUtil.getFileInSubDir(context, name, DIR_NAME, true);
        downloadLog = new DownloadLogDao(context);
        //如果有下载记录  获取已下载的百分比
        if (downloadLog.exists(name)) {
            // This runs only when a row exists; otherwise percent stays 0.
            percent = calcPercent(downloadLog.getDownloadedSize(name), downloadLog.getFileSize(name));
        }
    }

    /**
     * 创建通知
     */
    private void createNotification() {
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.notification = new Notification();
        // Tapping the notification dismisses it.
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
        this.notification.icon = R$drawable.icon_download;
        this.notification.tickerText = this.title + "开始下载";
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R$layout.layout_notification);
        contentView.setProgressBar(R$id.progressBar, 100, 0, false);
        contentView.setTextViewText(R$id.title, title + " 正在下载 0%");
        contentView.setImageViewResource(R$id.icon, R$drawable.icon_download);
        this.notification.contentView = contentView;
        this.notificationManager.notify(notificationId, notification);
    }

    final void showFailedNotification() {
        notification.icon = R$drawable.icon_download;
        // This reuses the object built by createNotification, so it relies on start() having run
        // first.
        notification.setLatestEventInfo(context, title, "下载失败。", null);
        notificationManager.notify(notificationId, notification);
    }

    final void showCompleteNotification() {
        Uri uri = Uri.fromFile(targetFile);
        Intent completingIntent = new Intent(Intent.ACTION_VIEW);
        completingIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        PendingIntent intent = PendingIntent.getActivity(context, 0, completingIntent, 0);
        notification.icon = R$drawable.icon_download;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.setLatestEventInfo(context, title, "下载完成,点击安装。", intent);
        notificationManager.notify(notificationId, notification);
        // The install screen opens at once, in addition to the notification's tap action.
        installApk(context, targetFile);
    }

    //启动下载任务
    public void start() {
        // Availability was captured at construction. When storage is not mounted, only a toast is
        // shown: no thread, listener call or notification follows.
        if (!sdCardAvailable) {
            ToastUtil.show("SD卡不存在,无法下载");
        } else {
            // Each call builds and starts a new thread.
            downloadThread = new DownloadThread(context, handler, url);
            downloadThread.start();
            if (listener != null) {
                listener.onStart(notificationId, fileName, percent);
            }
            // The notification is created after the thread starts. If start() runs on the
            // handler's thread, messages wait in its queue until start returns, so the
            // notification exists before the first update.
            if (notification == null) {
                createNotification();
            }
            started = true;
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
