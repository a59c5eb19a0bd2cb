/*
 * Row view for one comment: a RelativeLayout that inflates the hot-comment layout into itself, so
 * the ids CommentHolder looks up are its children. Every constructor chains to the three-argument
 * one.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fennolix.feed.FeedResources;

public class CommentItemView extends RelativeLayout {
    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, FeedResources.LayoutRes.vp_item_hot_comment, this);
    }
}
