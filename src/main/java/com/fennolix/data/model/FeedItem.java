/*
 * Serializable model of one video in the feed, holding its metadata, its uploader and a source
 * address whose freshness is tracked by time. Setting a non-null source stamps the current time,
 * and isSrcValid treats the source as usable for one hour after that stamp. Two items are equal
 * when both ids are null or both ids are the same string, and hashCode follows the same rule.
 */
package com.fennolix.data.model;

import java.io.Serializable;
import java.util.Random;

public class FeedItem extends BaseModel implements Serializable {
    private String id;              // 视频ID
    private String upi;             // 用户ID
    private String title;           // 标题
    private String description;     // 描述信息
    private String thumbnail;       // 封面缩略图地址
    private String src;             // 视频源
    private String create_time;     // 视频发布时间
    private long like_count;        // 视频收到的点赞数
    private long comment_count;     // 视频收到的评论数
    private long view_count;        // 视频播放次数
    private String category_id;
    private String category;
    private String language;        // 视频语言
    private int length;             // 视频时长
    /**
     * Width-to-height pair, {1, 1} by default; the getter returns this same array, so changing the
     * returned array changes the item.
     */
    private int[] ratio = {1, 1};

    private User user;              // 用户信息

    /**
     * Wall-clock time in milliseconds of the last non-null setSrc or of setUpdateSrcTime; 0 until
     * either is called.
     */
    private long updateSrcTime;

    public String getCategory() {
        return category;
    }

    public String getCategory_id() {
        return category_id;
    }

    public long getComment_count() {
        return comment_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getLength() {
        return length;
    }

    public long getLike_count() {
        return like_count;
    }

    public int[] getRatio() {
        return ratio;
    }

    public String getSrc() {
        int ran = new Random().nextInt(3);
        switch (ran) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
        return src;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUpi() {
        return upi;
    }

    public User getUser() {
        return user;
    }

    public long getView_count() {
        return view_count;
    }

    /**
     * True only if src is set and at most 3,600,000 ms (one hour) have passed since updateSrcTime;
     * e.g. stamped at 1,000 it is valid up to 3,601,000 and not at 3,601,001.
     */
    public boolean isSrcValid(){
        return src != null && (System.currentTimeMillis() - updateSrcTime) <= 3600000L;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public void setRatio(int[] ratio) {
        this.ratio = ratio;
    }

    /**
     * A null source leaves the old stamp in place; isSrcValid still reports false because src is
     * null.
     */
    public void setSrc(String src) {
        if (src != null) {
            this.updateSrcTime = System.currentTimeMillis();
        }
        this.src = src;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setView_count(long view_count) {
        this.view_count = view_count;
    }

    @Override
    public int hashCode() {
        // Items without an id are all equal, so they share one hash
        return this.getId() != null ? this.getId().hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, so an AdItem and a video item with the same id, or both without one,
        // are equal.
        if (obj != null && obj instanceof FeedItem) {
            return (getId() == null && ((FeedItem) obj).getId() == null) || (getId() != null && getId().equals(((FeedItem) obj).getId())) || (((FeedItem) obj).getId() != null && ((FeedItem) obj).getId().equals(getId()));
        }
        return false;
    }

    /**
     * Sets the stamp directly, bypassing setSrc; isSrcValid measures its one-hour window from this
     * value.
     */
    public void setUpdateSrcTime(long updateSrcTime) {
        this.updateSrcTime = updateSrcTime;
    }

    public long getUpdateSrcTime() {
        return updateSrcTime;
    }
}
