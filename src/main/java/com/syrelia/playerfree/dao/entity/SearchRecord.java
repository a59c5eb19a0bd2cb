/*
 * Stores one search history entry: its keyword and the times it was added and last changed. It
 * also serves as a row of type 2 in a ListItem list. SearchRecordDao reads and writes it in the
 * SEARCH_RECORD table.
 */
package com.syrelia.playerfree.dao.entity;

import com.syrelia.playerfree.data.ListItem;

/**
 * 搜索记录
 */
public class SearchRecord implements ListItem {
    /**
     * Null until the record is inserted; SearchRecordDao then sets the new row id.
     */
    private Long id;

    /**
     * 关键词
     */
    private String keyWord;

    /**
     * 添加日期
     */
    private long dateAdded;

    /**
     * 修改日期
     */
    private long dateModified;

    public SearchRecord() {
    }

    /**
     * Used by SearchRecordDao when reading a cursor row; keyWord may be null here.
     */
    public SearchRecord(Long id, String keyWord, long dateAdded, long dateModified) {
        this.id = id;
        this.keyWord = keyWord;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    /**
     * Row type 2 in the search history list, after ContentItem's 0 and SectionItem's 1.
     */
    @Override
    public int getType() {
        return 2;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }
}
