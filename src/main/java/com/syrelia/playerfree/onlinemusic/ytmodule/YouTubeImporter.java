/*
 * Imports the YouTube playlists of a Google account in two passes over startImport. The first
 * pass, while importReady is false, opens the system account chooser. The caller then handles the
 * result, sets the account on the credential returned by getCredential and calls
 * setImportReady(true). The second pass fetches the account's playlists, shows a choice dialog
 * and, on confirm, stores each checked list and its videos. The importing flag is set by the
 * caller and cleared here whenever a pass ends with nothing, is cancelled, fails or finishes
 * storing.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DialogManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Imports the YouTube playlists of a Google account as YOUTUBE play lists. The first start asks
 * for an account (request 1000); once the caller has set the account and marked the import ready,
 * the next start reads the account's playlists and lets the user pick the ones to store, each with
 * its videos.
 */
public class YouTubeImporter {

    private GoogleAccountCredential credential;
    private YoutubeConnector connector;
    private YouTubeMusicRepositoryImpl repository;
    /**
     * Only cleared inside this class; setting it to true is up to the caller.
     */
    private boolean importing;
    /**
     * Decides which branch startImport takes; nothing here sets it back to false.
     */
    private boolean importReady;
    /**
     * Name of the play list stored last, until the caller clears it.
     */
    private String playlistName;

    public YouTubeImporter(Context context) {
        credential = new GoogleAccountCredential();
        connector = new YoutubeConnector(context);
        repository = new YouTubeMusicRepositoryImpl(context);
    }

    public GoogleAccountCredential getCredential() {
        return credential;
    }

    public boolean isImporting() {
        return importing;
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }

    public void setImportReady(boolean importReady) {
        this.importReady = importReady;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void startImport(Fragment fragment) {
        if (!importReady) {
            // Lists only accounts of type com.google; the chosen account comes back to the
            // fragment's onActivityResult under request code 1000.
            fragment.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, false, null, null, null, null), 1000);
            return;
        }
        // Taken before the async call, because by the time the playlists arrive the activity may
        // be gone or finishing.
        final Activity activity = fragment.getActivity();
        // getMyPlaylists delivers on the main thread, so the dialog can be built straight in
        // onNext.
        connector.getMyPlaylists(credential).subscribe(new SimpleObserver<LinkedHashMap<String, PlayList>>() {
            @Override
            public void onNext(final LinkedHashMap<String, PlayList> playLists) {
                // Nothing to show: the pass ends here and importing is cleared so a new import can
                // start.
                if (activity == null || activity.isFinishing() || playLists.isEmpty()) {
                    importing = false;
                    return;
                }
                // The list handed to the dialog holds the same PlayList objects as the map, so any
                // change made to their checked flag is seen by importPlayLists.
                DialogManager.showYoutubeImportDialog(activity, new ArrayList<>(playLists.values()),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole map is passed on; which entries to store is decided by
                                // their checked flags.
                                importPlayLists(playLists);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                importing = false;
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                // A failure to get the token or the playlists ends the pass quietly.
                importing = false;
            }
        });
    }

    /**
     * Stores each checked play list, then its videos as Music linked to it, one list after the
     * other.
     */
    private void importPlayLists(LinkedHashMap<String, PlayList> playLists) {
        // concatMap finishes one list (insert, fetch, save, link) before starting the next.
        // subscribeOn(io) keeps the first inserts off the main thread, and the result comes back
        // on the main thread for the observer.
        Observable.from(playLists.entrySet())
                .filter(new Func1<Map.Entry<String, PlayList>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, PlayList> entry) {
                        // Only entries whose checked flag is true are stored; if none are checked,
                        // the stream just completes.
                        return entry.getValue().checked;
                    }
                })
                .concatMap(new Func1<Map.Entry<String, PlayList>, Observable<PlayList>>() {
                    @Override
                    public Observable<PlayList> call(Map.Entry<String, PlayList> entry) {
                        final PlayList playList = entry.getValue();
                        // The insert gives playList the id that the link rows below are built
                        // with.
                        DaoManager.getInstance().getDaoSession().getPlayListDao().insert(playList);
                        playlistName = playList.getPlayListName();
                        // Only the first page is read, up to 50 videos. getPlaylistVideos delivers
                        // on the main thread, so the next operator moves the work back to io
                        // before saving.
                        return connector.getPlaylistVideos(entry.getKey(), 50L)
                                .observeOn(Schedulers.io())
                                .flatMap(new Func1<List<YouTubeVideo>, Observable<Music>>() {
                                    @Override
                                    public Observable<Music> call(List<YouTubeVideo> videos) {
                                        return repository.saveVideosAsMusic(videos, true);
                                    }
                                })
                                .map(new Func1<Music, PlayMusicTable>() {
                                    @Override
                                    public PlayMusicTable call(Music music) {
                                        // Every link row of an imported list gets order 0 and the
                                        // current time as its creation time.
                                        return new PlayMusicTable(null, playList.getPlayListId(), 0,
                                                System.currentTimeMillis(), music.getMusicId());
                                    }
                                })
                                .toList()
                                .map(new Func1<List<PlayMusicTable>, PlayList>() {
                                    @Override
                                    public PlayList call(List<PlayMusicTable> tables) {
                                        // All links of one list are written in a single
                                        // transaction, once every video of that list has been
                                        // saved.
                                        DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().insertInTx(tables);
                                        return playList;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventObserver<PlayList>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after the last checked list is stored, so playlistName then holds
                        // the name of that last list.
                        importing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        importing = false;
                    }
                });
    }
}
