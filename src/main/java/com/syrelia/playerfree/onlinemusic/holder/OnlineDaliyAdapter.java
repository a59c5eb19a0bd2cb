/*
 * Binds YouTube videos into rows of a multi-type quick adapter. Each row gets a cover loaded with
 * Glide, a download button shown only when downloads are enabled and selected once the video is
 * downloaded, a title and an artist. Clicks on the menu and download buttons go to the adapter's
 * item-child listener.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.util.CoverUtils;

/**
 *
 * Adapter for Online music Daily type, bind as {@link YouTubeVideo}
 */

public class OnlineDaliyAdapter extends BaseMultiItemQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a YouTubeVideo; any other type fails here with a ClassCastException.
        convertVideo(helper, (YouTubeVideo) item);
    }

    protected void convertVideo(final BaseViewHolder holder, YouTubeVideo item) {
        bindVideo(holder, item);
    }

    private void bindVideo(final BaseViewHolder holder, YouTubeVideo video) {
        // 绑定封面
        ImageView coverImg = holder.getView(R.id.yt_cover_img);
        // The cover is cached on disk in all forms and fades in over 1200 ms. A thumbnail at 0.6
        // of full size shows first, and the default image covers both the wait and a failed load.
        Glide.with(coverImg).load(CoverUtils.getCoverImage(video)).thumbnail(0.6F)
                .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.ic_default_video_small).placeholder(R.drawable.ic_default_video_small)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200)).into(coverImg);

        // 下载按钮
        holder.getView(R.id.yt_item_download).setVisibility(AppSettings.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.yt_item_download).setSelected(video.isDownloaded(mContext));

        holder.setText(R.id.yt_title, video.getTitle());
        holder.setText(R.id.yt_artist, video.getArtistName());

        // click listener
        holder.getView(R.id.yt_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one attached after binding still receives
                // the click. The position is also taken at click time, so it stays right after
                // items move.
                OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    // 点击菜单
                    listener.onItemChildClick(OnlineDaliyAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });

        holder.getView(R.id.yt_item_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnItemChildClickListener listener = getOnItemChildClickListener();
                if (listener != null) {
                    // 点击下载
                    listener.onItemChildClick(OnlineDaliyAdapter.this, view, holder.getAdapterPosition());
                }
            }
        });
    }

    protected OnlineDaliyAdapter() {
        // Passes a null data list to the base adapter; items must be supplied later through the
        // base adapter's own methods.
        super(null);
    }
}
