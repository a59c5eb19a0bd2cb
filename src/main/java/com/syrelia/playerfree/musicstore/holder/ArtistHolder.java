/*
 * Binds one artist row: cover, name, song count, a click handler and a playing indicator. When the
 * artist has no stored avatar path and is not named "<unknown>", the default cover is shown and
 * the artist's info is fetched from Last.fm on an io thread. The chosen image URL is written to
 * the entity and saved through the DAO, and the cover is reloaded only after the save returns.
 * currentArtist ties these asynchronous steps to the row's present binding. setAdapter must run
 * before bind, because bind reads artistAdapter.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.databinding.HolderArtistBinding;
import com.syrelia.playerfree.lastfm.LastFmClient;
import com.syrelia.playerfree.lastfm.model.ArtistResponse;
import com.syrelia.playerfree.lastfm.model.ArtistResponse.ArtistInfo;
import com.syrelia.playerfree.lastfm.model.ArtistResponse.ArtistInfo.ArtistImage;
import com.syrelia.playerfree.musicstore.adapter.ArtistAdapter;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.List;

/**
 * Artist Holder.
 */
public class ArtistHolder extends BaseViewHolder2<Artist, HolderArtistBinding> {

    /**
     * Same object as the base adapter, cast to ArtistAdapter in setAdapter so that bind can read
     * the selected id and edit mode.
     */
    private ArtistAdapter artistAdapter;

    /**
     * The artist this holder currently shows.
     */
    private Artist currentArtist;

    public ArtistHolder(HolderArtistBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final Artist artist) {
        super.bind(artist);
        // Recorded before any request starts, so the save callback can check by reference that the
        // row still shows this artist.
        currentArtist = artist;
        // Stored playing list id, read here only to decide the playing indicator below.
        long artistId = Prefs.getPlayingListId();
        String artistPicPath = artist.getAvatarPath();
        // A lookup is made only when no avatar path is stored. Artists named "<unknown>" skip it
        // and go to the else branch, which passes the path to loadCover even when it is empty.
        if (TextUtils.isEmpty(artistPicPath)
                && !"<unknown>".equals(artist.getArtist())) {
            loadCover(R.drawable.ic_default_cover);
            //加载艺人图片
            loadArtistAvatar(artist);
        } else {
            loadCover(artistPicPath);
        }

        List<Music> musics = artist.getMusicList();
        binding.tvName.setText(artist.getArtist());
        // A null music list counts as zero songs.
        binding.tvCount.setText(context.getString(R.string.local_scan_music_count, musics == null ? 0 : musics.size()));
        binding.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up at click time rather than at bind, so a listener set
                // on the adapter later still gets the click. The click is reported with tv as the
                // view.
                BaseRecyclerAdapter.OnItemClickListener onItemClickListener = adapter.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(binding.tv, getLayoutPosition());
                }
            }
        });
        // The indicator shows only when the stored playing list id is -2 and this artist's id
        // equals the adapter's selected id.
        boolean used = artistId != Long.MIN_VALUE
                && artistId == -2
                && artist.getArtistId() == artistAdapter.getSelectedId();
        // The drawable is set again on each bind, and the cast below relies on playing_anim being
        // an AnimationDrawable.
        binding.ivPlaying.setImageResource(R.drawable.playing_anim);
        binding.ivPlaying.setVisibility(used ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.ivPlaying.getDrawable();
        if (artistAdapter.isEditMode()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }

    }

    /**
     * 加载艺人图片
     */
    private void loadArtistAvatar(final Artist artist) {
        // The request runs on an io thread and its result is delivered on the main thread. A null
        // response, missing info or an empty image list leaves the default cover in place.
        // Otherwise, with more than three images the one at index 2 is taken, and with one to
        // three images the first is taken. Its text is then stored as the avatar path before the
        // save.
        LastFmClient.getLastFmService(context).getArtistInfo("artist.getinfo", "YOUR_LASTFM_API_KEY", artist.getArtist(), "json")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ArtistResponse>() {
                    @Override
                    public void onNext(ArtistResponse response) {
                        super.onNext(response);
                        if (response != null) {
                            ArtistInfo artistInfo = response.getArtist();
                            if (artistInfo != null) {
                                List<ArtistImage> images = artistInfo.getImage();
                                if (images != null && images.size() > 0) {
                                    ArtistImage image;
                                    if (images.size() > 3) {
                                        //取第三张
                                        image = images.get(2);
                                    } else {
                                        image = images.get(0);
                                    }
                                    String artistPath = image.getText();
                                    //保存路径
                                    artist.setAvatarPath(artistPath);
                                    //保存艺人路径
                                    saveArtistAvatar(artist);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 加载图片
     */
    private void loadCover(Object obj) {
        // obj is handed straight to the loader, so it takes either a drawable resource id or an
        // image path. The default cover is passed to both placeholder and error, and 3 dp is the value
        // given to RoundedCorners.
        Glide.with(itemView).load(obj)
                .transition(new DrawableTransitionOptions().crossFade())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(3.0F)))
                        .placeholder(R.drawable.ic_default_cover)
                        .error(R.drawable.ic_default_cover)
                ).into(binding.ivCover);
    }

    /**
     * 保存艺人图片路径.
     */
    private void saveArtistAvatar(final Artist artist) {
        // Persists the new avatar path through the DAO's rx update on an io thread. On success the
        // cover is loaded from the saved entity's path, but only if currentArtist is still the
        // object passed in. If the row was rebound to another artist in the meantime, the path is
        // saved but not drawn.
        DaoManager.getInstance()
                .getDaoSession()
                .getArtistDao()
                .rx()
                .update(artist)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Artist>() {
                    @Override
                    public void onNext(Artist saved) {
                        super.onNext(saved);
                        // This is a reference comparison, so a rebind to an equal but different
                        // Artist object also skips the reload.
                        if (currentArtist == artist) {
                            loadCover(saved.getAvatarPath());
                        }
                    }
                });
    }

    /**
     * Keeps a typed reference to the adapter, so any adapter passed here must be an ArtistAdapter
     * or the cast fails.
     */
    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        this.artistAdapter = (ArtistAdapter) adapter;
    }
}
