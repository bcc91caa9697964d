package com.smart.cleaner.data.db.model.notificationcleaner;

import android.app.PendingIntent;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 每一条通知的相关信息
 */
public class NotificationInfo extends DataSupport {

    private String contentText;
    private long id;

    private String notificationTag;
    /**
     * 标题
     */
    private String notificationTitle;

    @Column(ignore = true)
    public PendingIntent pendingIntent;

    /**
     * 通知发送时间
     */
    private long postTime;

    /**
     * 目标包名
     */
    private String targetPackage;

    public NotificationInfo() {
    }

    public String getContentText() {
        return this.contentText;
    }

    public long getId() {
        return this.id;
    }

    public String getNotificationTag() {
        return this.notificationTag;
    }

    public String getNotificationTitle() {
        return this.notificationTitle;
    }

    public long getPostTime() {
        return this.postTime;
    }

    public String getTargetPackage() {
        return this.targetPackage;
    }

    public void setContentText(String str) {
        this.contentText = str;
    }

    public void setId(long j) {
        this.id = j;
    }

    public void setNotificationTag(String str) {
        this.notificationTag = str;
    }

    public void setNotificationTitle(String str) {
        this.notificationTitle = str;
    }

    public void setPostTime(long j) {
        this.postTime = j;
    }

    public void setTargetPackage(String str) {
        this.targetPackage = str;
    }

    public NotificationInfo(int i, String str, String str2, long j, String str3, String str4) {
        this.id = i;
        this.targetPackage = str;
        this.notificationTag = str2;
        this.postTime = j;
        this.notificationTitle = str3;
        this.contentText = str4;
    }
}
