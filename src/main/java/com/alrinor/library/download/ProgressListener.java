package com.alrinor.library.download;

/**
 * FileDownloader calls this in steps of 10, starting at 10.
 */
public interface ProgressListener {

    /**
     * @param process 下载的进度
     */
    void onProgress(int process);

}
