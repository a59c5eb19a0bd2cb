/*
 * RecyclerView holder that only wraps the ad cell's item view.
 */
package com.fennolix.feed.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
