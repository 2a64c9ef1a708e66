/*
 * Carries an int flag and a download-completed boolean. The flag constructor leaves the boolean
 * false until setDownloadCompleted is called.
 */
package com.evlenix.fulidashi.model;

public class MyEvent {

    private boolean isDownloadCompleted;

    private int flag;

    public boolean isDownloadCompleted() {
        return isDownloadCompleted;
    }

    public void setDownloadCompleted(boolean downloadCompleted) {
        isDownloadCompleted = downloadCompleted;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public MyEvent(int flag) {
        this.flag = flag;
    }

    public MyEvent() {
    }
}
