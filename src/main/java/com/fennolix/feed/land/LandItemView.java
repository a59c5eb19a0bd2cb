/*
 * A RelativeLayout that inflates the feed item layout into itself. Both shorter constructors chain
 * to the three-argument one, so every construction path inflates it.
 */
package com.fennolix.feed.land;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fennolix.feed.FeedResources;

public class LandItemView extends RelativeLayout {

    public LandItemView(Context context) {
        this(context, null);
    }


    public LandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to this view.
        inflate(context, FeedResources.LayoutRes.vp_item_land, this);

    }
}
