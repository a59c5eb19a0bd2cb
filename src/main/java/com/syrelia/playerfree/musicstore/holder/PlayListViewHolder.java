/*
 * Binds one play list row: its icon, display name, song count and a playing indicator. The count
 * is computed off the main thread. For type -4 and RECENT_ADD lists it counts every song that is
 * local or downloaded, and for other lists it counts the list's link rows. The indicator shows
 * when the list matches the stored playing list id, and it animates according to the adapter's
 * select mode. setAdapter must run before bind, since bind reads the adapter's mode.
 */
package com.syrelia.playerfree.musicstore.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemSystemPlayListBinding;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.Prefs;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class PlayListViewHolder extends BaseViewHolder2<PlayList, ItemSystemPlayListBinding> {

    private PlayListsAdapter adapter;
    private ArrayList<Music> musicList;
    /**
     * Pending library count from the latest bind, kept only on the -4 and RECENT_ADD paths.
     */
    private Subscription countSubscription;

    public PlayListViewHolder(ItemSystemPlayListBinding itemBinding) {
        super(itemBinding);
    }

    @Override
    public void bind(final PlayList data) {
        super.bind(data);
        // A recycled holder may still be counting for its previous list; stopping it keeps stale
        // results out of musicList and countText.
        if (countSubscription != null) {
            countSubscription.unsubscribe();
            countSubscription = null;
        }

        boolean shouldShow = true;
        long id = Prefs.getPlayingListId();
        // Long.MIN_VALUE in Prefs means no list is playing, so the indicator stays hidden.
        shouldShow = Long.MIN_VALUE != id;

        binding.flagImage.setImageResource(data.getDefaultIcon());
        // In select mode, the RECENT_ADD list is titled as local music.
        if (this.adapter.getMode() == PlayListsAdapter.DisplayMode.SELECT) {
            if (data.getPlayListType() == PlayList.PlayListType.RECENT_ADD) {
                binding.titleText.setText(R.string.play_list_local_music);
            } else {
                binding.titleText.setText(data.getDisPlayName(context));
            }
        } else {
            binding.titleText.setText(data.getDisPlayName(context));
        }

        final int type = data.getType();
        // type -4 lists local and downloaded songs; while it plays the stored id is -2
        if (type == -4) {
            // The list is reused across binds and emptied, so counts do not add up.
            if (musicList == null) {
                musicList = new ArrayList<>();
            } else {
                musicList.clear();
            }
            // Streams every song one by one, keeps the local or downloaded ones and delivers them
            // to the main thread in groups of up to 100; the count is written only on completion,
            // so 230 matches arrive as 100, 100 and 30 and show 230.
            countSubscription = DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder().rx().oneByOne().onBackpressureBuffer().filter(new Func1<Music, Boolean>() {
                @Override
                public Boolean call(Music music) {
                    return music.getMusicType() == Music.MusicType.LOCAL || music.isDownloaded(context);
                }
            }).buffer(100).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
                @Override
                public void onNext(List<Music> musics) {
                    super.onNext(musics);
                    if (musics != null && musics.size() > 0) {
                        musicList.addAll(musics);
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    binding.countText.setText(String.valueOf(musicList.size()));
                }
            });
            if (shouldShow) {
                shouldShow = -2L == id;
            }
        } else {
            if (PlayList.PlayListType.RECENT_ADD.equals(data.getPlayListType())) {
                if (musicList == null) {
                    musicList = new ArrayList<>();
                } else {
                    musicList.clear();
                }
                // Same library count as the -4 case.
                countSubscription = DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder().rx().oneByOne().onBackpressureBuffer().filter(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music music) {
                        return music.getMusicType() == Music.MusicType.LOCAL || music.isDownloaded(context);
                    }
                }).buffer(100).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        musicList.addAll(musics);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        binding.countText.setText(String.valueOf(musicList.size()));
                    }
                });
            } else {
                // Other lists count their link rows on an IO thread; a null relation counts as
                // zero.
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        List<PlayMusicTable> tables = data.getPlayMusicTables();
                        subscriber.onNext(tables == null ? 0 : tables.size());
                        subscriber.onCompleted();
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        super.onNext(count);
                        binding.countText.setText(String.valueOf(count));
                    }
                });
            }

            if (shouldShow) {
                // The indicator shows only when this list's own id is the playing id.
                shouldShow = data.getPlayListId() == id;
            }
        }
        // The resource is set again on each bind, so the cast below gets an animation drawable.
        binding.animImage.setImageResource(R.drawable.playing_anim);
        binding.animImage.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        final AnimationDrawable drawable = (AnimationDrawable) binding.animImage.getDrawable();
        // The frames run only in the adapter's select mode and are stopped otherwise.
        if (adapter.isSelectMode()) {
            drawable.start();
        } else {
            drawable.stop();
        }

    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        // Kept as PlayListsAdapter for getMode and isSelectMode; any other adapter type fails this
        // cast.
        this.adapter = (PlayListsAdapter) adapter;
    }
}
