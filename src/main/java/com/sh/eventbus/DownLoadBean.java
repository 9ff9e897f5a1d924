/*
 * Carries one download update (a message, a progress value, a status and two byte counts) as a
 * mutable object with a getter and setter for each field. The three constructors fill in
 * progressively more fields, and any field a constructor skips keeps Java's default of 0 until its
 * setter runs.
 */
package com.sh.eventbus;

public class DownLoadBean {
    private String msg;
    private int updateProgress;
    private int status;

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    private long downloadBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    private long totalBytes;
    /**
     * Leaves status, downloadBytes and totalBytes at 0, so a reader cannot tell an unset value
     * from a real zero.
     */
    public DownLoadBean(String msg, int updateProgress){
        this.msg = msg;
        this.updateProgress = updateProgress;
    }

    public DownLoadBean(String msg, int updateProgress, int status){
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
    }

    /**
     * Takes both byte counts as long, so files over 2 GB do not overflow them, while
     * updateProgress stays an int.
     */
    public DownLoadBean(String msg, int updateProgress, int status,long downloadBytes , long totalBytes){
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
