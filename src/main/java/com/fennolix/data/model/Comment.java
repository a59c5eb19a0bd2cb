package com.fennolix.data.model;

/**
 * One hot comment of a video, as feeds/comments returns it.
 */
public class Comment extends BaseModel {
    private String id;              // 评论ID
    private String name;            // 评论者昵称
    private String avatar;          // 评论者头像地址
    private String text;            // 评论内容
    private long like_count;        // 评论收到的点赞数
    private String create_time;     // 评论时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getText() {
        return text;
    }

    public long getLike_count() {
        return like_count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
