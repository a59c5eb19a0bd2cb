package com.fennolix;

import com.fennolix.data.model.Comment;

import java.util.List;

/**
 * A single completion callback carries both the comments and any error.
 */
public interface IVPHotCommentCallback {
    /**
     * @param hotComments
     * @param e
     * @notice 加载完成回调
     */
    void done(List<Comment> hotComments, Throwable e);
}
