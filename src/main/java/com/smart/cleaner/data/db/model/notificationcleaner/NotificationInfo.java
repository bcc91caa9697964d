/*
 * LitePal model for one captured notification: the package that posted it, its tag, title, text
 * and post time. Rows are stored and read back through DataSupport, while the PendingIntent lives
 * only in memory on the object.
 */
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

    /**
     * Excluded from the table by ignore = true, so it is null on rows loaded from the database and
     * must be set again before it can be used.
     */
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

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * The int id is widened into the long field; the no-argument constructor is the one used for
     * rows built by reflection.
     */
    public NotificationInfo(int id, String targetPackage, String notificationTag, long postTime, String notificationTitle, String contentText) {
        this.id = id;
        this.targetPackage = targetPackage;
        this.notificationTag = notificationTag;
        this.postTime = postTime;
        this.notificationTitle = notificationTitle;
        this.contentText = contentText;
    }
}
