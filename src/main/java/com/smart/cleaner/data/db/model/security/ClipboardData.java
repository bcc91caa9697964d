/*
 * LitePal table model for one saved clipboard entry, holding its text and a creation time, with
 * plain accessors and a no-argument constructor for loading rows.
 */
package com.smart.cleaner.data.db.model.security;

import org.litepal.crud.DataSupport;

public class ClipboardData extends DataSupport {
    private long createTime;//创建时间
    private String data;//数据内容

    public ClipboardData() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }
}
