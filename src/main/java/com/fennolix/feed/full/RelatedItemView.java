/*
 * Row view for one related video: a RelativeLayout that inflates the related-video layout into
 * itself, so the ids RelatedHolder looks up are its children. Every constructor chains to the
 * three-argument one.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fennolix.feed.FeedResources;

public class RelatedItemView extends RelativeLayout {
    public RelatedItemView(Context context) {
        this(context, null);
    }

    public RelatedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, FeedResources.LayoutRes.vp_item_related_video, this);
    }
}
