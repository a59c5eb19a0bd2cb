/*
 * Drives a YouTube video list screen. It asks the repository for a whole playlist or for one
 * search page, keeps the raw videos in the videos field, and hands the view a copy with ad
 * placeholder items mixed in, along with progress, empty and error states. loadPlaylist and
 * refreshed loadVideos pages replace videos, and later pages append to it. refresh, createPlayList
 * and insertPlayList read videos back. refresh, stop and loadNext install or clear one shared
 * callback on the four app-wide native ads through the repository. createPlayList checks for a
 * same-named play list before insertPlayList stores the current videos as music linked to a new
 * list.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.content.Context;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder.ActionCallback;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.model.YoutTubeVideoAd;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.onlinemusic.contract.YouTubeContract;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class YouTubeListPresenterImpl implements YouTubeContract.YouTubePresenter {
    private Context context;
    private YouTubeContract.YouTubeView view;
    private YouTubeContract.YouTubeModel repository;
    /**
     * Only insertAdsIfEnabled reads this, and the three-argument constructor leaves it true.
     */
    private boolean showAds = true;
    /**
     * Holds the raw videos of the current list and never the ad items, so its size is the count
     * passed to setProgress and the list that createPlayList saves.
     */
    private List<YouTubeVideo> videos;
    /**
     * Set while a loadVideos request is in flight; cleared when its page arrives or it fails.
     */
    private boolean loading;

    public YouTubeListPresenterImpl(Context context, YouTubeContract.YouTubeView view
            , YouTubeContract.YouTubeModel repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        this.showAds = true;
        videos = new ArrayList<>();
    }

    public YouTubeListPresenterImpl(Context context, YouTubeContract.YouTubeView view
            , YouTubeContract.YouTubeModel repository, boolean showAds) {
        this.context = context;
        this.view = view;
        this.repository = repository;
        this.showAds = showAds;
        videos = new ArrayList<>();
    }

    /**
     * Fetches a playlist's videos in one request. The map step replaces videos with the result and
     * returns the copy from insertAdsIfEnabled, so the view gets ads while the progress count does
     * not include them.
     */
    @Override
    public void loadPlaylist(String playlistID) {
        if (repository != null) {
            repository.searchVideos(playlistID)
                    .map(new Func1<List<YouTubeVideo>, List<YouTubeVideo>>() {
                        @Override
                        public List<YouTubeVideo> call(List<YouTubeVideo> searchList) {
                            if (videos == null) videos = new ArrayList<>();
                            else videos.clear();
                            // A null result leaves videos empty and returns that same empty list,
                            // so onNext shows the empty state.
                            if (searchList == null) return videos;
                            else {
                                videos.addAll(searchList);
                                return insertAdsIfEnabled(searchList);
                            }
                        }
                    }).subscribe(new SimpleObserver<List<YouTubeVideo>>() {
                @Override
                public void onNext(List<YouTubeVideo> videoList) {
                    super.onNext(videoList);
                    if (!videoList.isEmpty()) {
                        view.appendVideos(videoList);
                        // With 10 videos and two loaded ads, the view gets 12 items but the
                        // progress count is 10.
                        view.setProgress(videos == null ? 0 : videos.size());
                    } else {
                        view.showEmpty();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request is shown as an empty list.
                    super.onError(e);
                    view.showEmpty();
                }
            });
        }
    }

    /**
     * Does not fetch again. It registers a callback so that, when one of the four ads finishes
     * loading, the stored videos are mixed again with whichever ads are now ready and appended to
     * the view.
     */
    @Override
    public void refresh() {
        if (repository != null)
            repository.setPlaybackListener(new ActionCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    List<YouTubeVideo> videoList = insertAdsIfEnabled(videos);
                    if (!videoList.isEmpty()) view.appendVideos(videoList);
                    else view.showEmpty();
                }
            });
    }

    /**
     * Replaces the shared ad callback with one that reports a network error when an ad loads.
     * Because all four ads hold a single callback, this displaces the one refresh installed.
     */
    @Override
    public void stop() {
        if (repository != null) {
            repository.setPlaybackListener(new ActionCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (view != null) view.onNetworkError();
                }
            });
        }
    }

    /**
     * Clears the callback on all four ads, so neither the refresh nor the stop callback fires
     * afterwards.
     */
    @Override
    public void loadNext() {
        if (repository != null)
            repository.cancel();
    }

    /**
     * Fetches one search page. The loading flag drops calls made while an earlier request is still
     * unanswered, and every outcome below resets it so the next call can run.
     */
    @Override
    public void loadVideos(String title, final long page, final boolean refresh) {
        if (loading == true) return;
        loading = true;
        // On a refresh, the view is put into its retry and network-error state before the request
        // is issued.
        if (refresh) {
            view.showRetry();
            view.onNetworkError();
        }
        view.setLoading(true);
        repository.searchVideosPage(title, page, refresh)
                .map(new Func1<List<YouTubeVideo>, List<YouTubeVideo>>() {
                    @Override
                    public List<YouTubeVideo> call(List<YouTubeVideo> list) {
                        // A refreshed page replaces the stored videos and any other page is
                        // appended. A refreshed page of 20 followed by a page of 15 leaves 35 raw
                        // videos.
                        if (refresh) {
                            videos = videos == null ? new ArrayList<YouTubeVideo>() : videos;
                            videos.clear();
                        }
                        videos.addAll(list);
                        // The view receives a copy built by insertAds, which does not check
                        // showAds or whether any ad is loaded.
                        return insertAds(list);
                    }
                })
                .subscribe(new SimpleObserver<List<YouTubeVideo>>() {
                    @Override
                    public void onNext(List<YouTubeVideo> youTubeVideoList) {
                        super.onNext(youTubeVideoList);
                        // An empty or null page shows the error state, and only a refreshed page
                        // also shows the empty state.
                        if (youTubeVideoList != null && youTubeVideoList.size() > 0) {
                            if (view.isActive()) view.hideLoading();
                            view.showVideos(youTubeVideoList, refresh);
                            view.setProgress(videos == null ? 0 : videos.size());
                            loading = false;
                        } else {
                            if (refresh) {
                                view.showEmpty();
                                view.showError();
                            } else {
                                view.showError();
                            }
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides loading, puts the view into its retry,
                        // network-error and empty states, and clears the flag so a new request can
                        // start.
                        super.onError(e);
                        if (view.isActive()) view.hideLoading();
                        view.showRetry();
                        view.onNetworkError();
                        view.showEmpty();
                        loading = false;
                    }
                });
    }

    // Places an ad item in every group of six videos, cycling through the four ad slots.
    private List<YouTubeVideo> insertAds(List<YouTubeVideo> youTubeVideoList) {
        List<YouTubeVideo> newList = new ArrayList<>();
        // A null input yields a new empty list, and the input list is only read.
        if (youTubeVideoList != null) {
            int addCount = 0;
            for (int i = 0; i < youTubeVideoList.size(); i++) {
                newList.add(youTubeVideoList.get(i));
                // Positions 3, 9, 15 and so on trigger an ad. addCount walks FIRST, SECOND, THREE
                // and FOUR, then wraps, so the fifth ad is FIRST again.
                if (i % 6 == 3) {
                    switch (addCount) {
                        case 0:
                            addCount++;
                            // Inserting at index i places the ad ahead of the video just appended.
                            // For i = 3, newList holds videos 0 to 3, and the ad lands at index 3,
                            // before video 3.
                            newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_FIRST));
                            break;
                        case 1:
                            addCount++;
                            newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_SENCOND));
                            break;
                        case 2:
                            addCount++;
                            newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_THREE));
                            break;
                        case 3:
                            addCount = 0;
                            newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_FOUR));
                            break;
                    }
                }
            }
        }
        return newList;
    }

    // Like insertAds, but only adds an ad slot whose ad is ready.
    private List<YouTubeVideo> insertAdsIfEnabled(List<YouTubeVideo> youTubeVideoList) {
        // When ads are disabled, the caller gets the same list object back rather than a copy.
        if (!showAds)
            return youTubeVideoList;
        List<YouTubeVideo> newList = new ArrayList<>();
        if (youTubeVideoList == null) return newList;
        else {
            int addCount = 0;
            for (int i = 0; i < youTubeVideoList.size(); i++) {
                newList.add(youTubeVideoList.get(i));
                // The slot counter advances even when that slot's ad is not ready, so a missing ad
                // leaves its position without an ad instead of shifting later slots forward.
                if (i % 6 == 3) {
                    switch (addCount) {
                        case 0:
                            addCount++;
                            // Each slot checks its own app-wide native ad object, and a null or
                            // unloaded ad skips the insertion.
                            if (FreeMusicPlusApplication.playlistItemNativeAd != null && FreeMusicPlusApplication.playlistItemNativeAd.isLoaded())
                                newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_FIRST));
                            break;
                        case 1:
                            addCount++;
                            if (FreeMusicPlusApplication.playlistSecondNativeAd != null && FreeMusicPlusApplication.playlistSecondNativeAd.isLoaded())
                                newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_SENCOND));
                            break;
                        case 2:
                            addCount++;
                            if (FreeMusicPlusApplication.playlistThirdNativeAd != null && FreeMusicPlusApplication.playlistThirdNativeAd.isLoaded())
                                newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_THREE));
                            break;
                        case 3:
                            addCount = 0;
                            if (FreeMusicPlusApplication.playlistFourthNativeAd != null && FreeMusicPlusApplication.playlistFourthNativeAd.isLoaded())
                                newList.add(i, new YoutTubeVideoAd(YoutTubeVideoAd.TYPE_LIST_AD_FOUR));
                            break;
                    }
                }
            }
            return newList;
        }
    }

    /**
     * Converts the given videos with fromDownload false, so videos with no stored music become
     * unsaved Music objects. This runs on the io scheduler, and the results are collected on the
     * main thread in batches of up to 50. The whole list goes to the view once the stream ends.
     */
    @Override
    public void addVideos(final int representMusicID, List<YouTubeVideo> list) {
        if (repository != null) {
            final List<com.syrelia.playerfree.dao.entity.Music> appendToList = new ArrayList<>();
            repository.saveVideosAsMusic(list, false).onBackpressureBuffer().buffer(50).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<List<Music>>() {
                        @Override
                        public void onNext(List<Music> musicList) {
                            appendToList.addAll(musicList);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            view.showMusics(representMusicID, appendToList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failure still completes, so the view gets whatever music was
                            // collected before the error, possibly none.
                            onCompleted();
                        }
                    });
        }
    }

    /**
     * Converts with fromDownload true, so any missing Music row, plus its artist or album, is
     * stored before the view learns which list position it belongs to. No scheduler is set, and
     * convertToMusic does its database work on the calling thread.
     */
    @Override
    public void playVideo(YouTubeVideo video, final int position) {
        if (repository != null) {
            repository.convertToMusic(video).subscribe(new EventObserver<Music>() {
                @Override
                public void onNext(Music music) {
                    super.onNext(music);
                    view.onMusicDownloaded(music, position);
                }
            });
        }
    }

    /**
     * Saves the current videos as a custom play list named after the title in playListData, unless
     * a custom or favorite list of that name already exists. With no videos, it only restores the
     * content view.
     */
    public void createPlayList(final OnlineSecondType onlineSecondType, final PlayListData playListData) {
        if (videos == null || videos.size() <= 0) {
            if (view != null) view.showContent();
            return;
        }
        // whereOr builds one condition (CUSTOM or FAVORITE), where adds the name match, and the
        // query requires both. onNext treats a null result as no match.
        DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                        PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                .where(PlayListDao.Properties.PlayListName.eq(playListData.getTitle()))
                .rx().unique().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<PlayList>() {
            @Override
            public void onNext(PlayList playList) {
                super.onNext(playList);
                if (playList != null) {
                    Toast.makeText(context, context.getString(R.string.play_list_already_existed, playListData.getTitle()), Toast.LENGTH_SHORT).show();
                    if (view != null) view.showContent();
                } else {
                    insertPlayList(onlineSecondType, playListData);
                }
            }
        });
    }

    /**
     * Creates the play list row, then saves every stored video as music and flags each for
     * caching. Each one is linked to the list through PlayMusicTable rows, which are inserted in
     * transactions of up to 100.
     */
    private void insertPlayList(OnlineSecondType onlineType, final PlayListData data) {
        // Without a repository or a type there is nothing to build the list from, so it returns
        // without restoring the view.
        if (repository == null || onlineType == null) return;
        String thumb = null;
        ArrayList<PlayListData> playListDatas = onlineType.getPlayListData();
        // If the type has exactly one play list, its own image is the thumbnail. With several, the
        // thumbnail is the first video's cover, and with none, thumb stays null.
        if (playListDatas != null && playListDatas.size() > 0) {
            if (playListDatas.size() == 1) {
                thumb = onlineType.getImg();
            } else {
                if (videos != null && videos.size() > 0) {
                    YouTubeVideo video = videos.get(0);
                    thumb = video.getCoverPath();
                }
            }
        }
        // The null id lets the DAO assign one on insert. The list is created as CUSTOM with the
        // current time.
        final PlayList playList = new PlayList(null, data.getTitle(), System.currentTimeMillis(), thumb, PlayList.PlayListType.CUSTOM, 0L);
        DaoManager.getInstance().getDaoSession().getPlayListDao().rx().insert(playList)
                .flatMap(new Func1<PlayList, Observable<Music>>() {
                    @Override
                    public Observable<Music> call(PlayList playList) {
                        // saveVideosAsMusic with true stores any missing music, artist and album
                        // rows and skips ad items. The inserted list emitted here is not used.
                        return repository.saveVideosAsMusic(videos, true);
                    }
                }).onBackpressureBuffer().flatMap(new Func1<Music, Observable<PlayMusicTable>>() {
            @Override
            public Observable<PlayMusicTable> call(Music music) {
                music.setNeedCache(true);
                music.update();
                // The link row takes its play list id from the captured playList, which the insert
                // above has given its id.
                return Observable.just(new PlayMusicTable(null, playList.getPlayListId(), 0, System.currentTimeMillis(), music.getMusicId()));
            }
        }).buffer(100).map(new Func1<List<PlayMusicTable>, Void>() {
            @Override
            public Void call(List<PlayMusicTable> list) {
                DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().insertInTx(list);
                return null;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver<Void>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                if (view != null) view.showContent();
                Toast.makeText(context, context.getString(R.string.hasadd_favorite_songs, data.getTitle()), Toast.LENGTH_SHORT).show();
            }

            // On failure the new play list is removed and the content view is restored without
            // the success toast.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The id check skips the deletion when the failure happened before the play list
                // was inserted.
                if (playList.getPlayListId() != null) MusicHelper.deletePlayList(playList);
                if (view != null) view.showContent();
            }
        });
    }
}
