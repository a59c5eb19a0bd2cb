/*
 * Receives stat records, singly or with a sync flag, and a flush request.
 */
package com.fennolix.sync.api;

import com.fennolix.stat.model.StatRecord;

/**
 * 状态改变监听器
 */
public interface SyncListener {

    /**
     * 添加一个上传记录
     */
    public void add(StatRecord record);

    /**
     * 添加条目
     */
    public void addItem(StatRecord record, boolean isSync);
    public void flush();
}
