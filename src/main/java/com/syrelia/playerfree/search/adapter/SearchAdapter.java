/*
 * Binds MusicEntity rows for a BaseQuickAdapter list: a rounded cover thumbnail, a video badge, an
 * optional download flag, the title, the artist and a menu button. The flag and the menu are
 * registered as child clicks, so the adapter's child click listener decides what they do. For
 * Music instances the artist name arrives asynchronously, and a view tag keeps a late result from
 * landing on a recycled row.
 */
package com.syrelia.playerfree.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, MusicEntity musicEntity) {
        // Delegates to bindItem, which is protected so a subclass can change how a row binds.
        bindItem(holder, musicEntity);
    }

    public SearchAdapter(int layoutResId, List<MusicEntity> data) {
        super(layoutResId, data);
    }

    protected void bindItem(final BaseViewHolder holder, MusicEntity music) {

        ImageView imageView = (ImageView) holder.getView(R.id.ivCover);
        // The cover is decoded at 24dp square with 4dp rounded corners. It uses the small default
        // cover as placeholder and on error, and caches the source data on disk.
        Glide.with(imageView)
                .load(CoverUtils.getCoverImage(music))
                .thumbnail(0.6f)
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_cover_small)
                        .placeholder(R.drawable.ic_default_cover_small)
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                        .override(DisplayUtils.dpToPx(24.0F), DisplayUtils.dpToPx(24.0F))
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(imageView);

        holder.setVisible(R.id.iv_video, music.getMusicType() == Music.MusicType.VIDEO);
        if (AppSettings.isDownloadEnabled()) {
            holder.setImageResource(R.id.iv_anim, R.drawable.icon_like_flag);
            holder.setVisible(R.id.iv_anim, true);
            ImageView likeBtn = holder.getView(R.id.iv_anim);
            boolean isLiked = music.isDownloaded(mContext);
            likeBtn.setSelected(isLiked);
            // A downloaded item shows the selected flag and has its click listener removed;
            // otherwise the flag is registered as a child click. When downloads are disabled the
            // flag is not touched at all.
            if (isLiked) {
                likeBtn.setOnClickListener(null);
            } else {
                holder.addOnClickListener(R.id.iv_anim);
            }
        }

        // Stores the row's entity as a tag. A holder recycled for another entity carries a
        // different tag, so the asynchronous artist callback drops its late name instead of
        // overwriting the new row.
        holder.getView(R.id.tvAuthor).setTag(R.id.tvAuthor, music);
        if (music instanceof Music) {
            ((Music) music).getArtistNameRx().subscribe(new SimpleObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    if (holder.getView(R.id.tvAuthor).getTag(R.id.tvAuthor) == music) {
                        holder.setText(R.id.tvAuthor, s);
                    }
                }
            });
            holder.setText(R.id.tvName, music.getTitle())
                    .addOnClickListener(R.id.ivMenu);
        } else {
            holder.setText(R.id.tvName, music.getTitle())
                    .setText(R.id.tvAuthor, music.getArtistName())
                    .addOnClickListener(R.id.ivMenu);
        }
    }
}
