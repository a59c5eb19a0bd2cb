/*
 * Defines the three roles of the YouTube video list. The presenter loads a playlist or the next
 * page, plays or adds videos, and stops. The model answers each search or conversion with an
 * Observable and has its own cancel and playback listener. The view receives progress, music
 * lists, new or appended videos, and the loading, content, empty, error, retry and network-error
 * states. Implementations decide which callbacks do work.
 */
package com.syrelia.playerfree.onlinemusic.contract;

import com.syrelia.playerfree.ads.AdEventsListenerHolder.ActionCallback;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.net.model.YouTubeVideo;

import rx.Observable;

import java.util.List;

public interface YouTubeContract {
    /**
     * YouTube视频列表的View
     */
    interface YouTubeView {
        void setProgress(int position);
        void showMusics(int position, List<Music> musicList);
        void onMusicDownloaded(Music music, int total);
        void showVideos(List<YouTubeVideo> videoList, boolean isRetry);

        void setLoading(boolean loading);
        void appendVideos(List<YouTubeVideo> videoList);
        void showEmpty();

        void showContent();
        void showError();
        boolean isActive();
        void hideLoading();
        void showRetry();
        void onNetworkError();
    }

    interface YouTubePresenter {
        void refresh();
        void loadPlaylist(String playlistId);
        void loadVideos(String playlistId, long currentTime, boolean isRetry);
        void playVideo(YouTubeVideo video, int position);
        void addVideos(int position, List<YouTubeVideo> list);
        void loadNext();

        void stop();
    }

    /**
     * Data side of the YouTube list; each fetch or conversion returns an Observable result for the caller
     * to subscribe to.
     */
    interface YouTubeModel {
        Observable<List<YouTubeVideo>> searchVideos(String playlistId);
        Observable<List<YouTubeVideo>> searchVideosPage(String nextPageToken, long position, boolean refresh);
        Observable<Music> convertToMusic(YouTubeVideo video);
        Observable<Music> saveVideosAsMusic(List<YouTubeVideo> videos, boolean saveInFree);

        void cancel();

        void setPlaybackListener(ActionCallback playbackListener);
    }

}
