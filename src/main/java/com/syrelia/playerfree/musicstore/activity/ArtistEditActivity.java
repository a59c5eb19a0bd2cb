/*
 * Edits an artist passed in the intent: it shows the artist's picture and name, renames the artist
 * through a dialog and saves a cropped image as its avatar. initData must run first, since every
 * other method does nothing when no artist was supplied. Name and avatar changes go to the
 * database on an IO thread. Renaming to a name another artist already has merges this artist into
 * that one.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dialog.AddPlaylistDialog;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;
import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Func1;

import java.util.List;

public class ArtistEditActivity extends BaseEditActivity {

    /**
     * The artist being edited; after a merge it is replaced by the surviving artist.
     */
    private Artist artist;

    @Override
    protected void initNameView() {
        if (artist != null) {
            String avatarPath = artist.getAvatarPath();
            // Fills picImage, loading the default cover when the avatar path is empty; the cast
            // gives both branches of the ternary the common type Object.
            Glide.with(this).load(TextUtils.isEmpty(avatarPath) ? (Object) R.drawable.ic_default_cover : avatarPath).transition(new DrawableTransitionOptions().crossFade()).apply(new RequestOptions().error(R.drawable.ic_default_cover).placeholder(R.drawable.ic_default_cover)).into(binding.picImage);
        }
    }

    @Override
    protected void initPicView() {
        if (artist != null) {
            // Shows the artist name, and is called again after a rename.
            binding.nameText.setText(artist.getArtist());
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The artist arrives as a Parcelable under the "PLAY_LIST_DATA" key.
            artist = intent.getParcelableExtra("PLAY_LIST_DATA");
        }
        if (artist == null) {
            finish();
            // With no artist, the screen closes and the missing data is reported to the crash
            // reporter.
            CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
        } else {
            // A parceled entity has no session; attaching one lets getMusicList load the artist's
            // songs and lets the DAO updates work.
            artist.__setDaoSession(DaoManager.getInstance().getDaoSession());
        }
    }

    @Override
    protected void showNameDialog() {
        if (artist == null || isFinishing()) {
            return;
        }
        AddPlaylistDialog dialog = new AddPlaylistDialog(this);
        dialog.setInitialText(artist.getArtist());
        dialog.setInputCallback(new BaseDialog.InputCallback() {
            @Override
            public void onInput(Object data) {
                String name = String.valueOf(data);
                // An empty name is rejected with a message and nothing is saved.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), R.string.play_list_name_null, Toast.LENGTH_SHORT).show();
                } else {
                    DaoSession daoSession = DaoManager.getInstance().getDaoSession();
                    final ArtistDao artistDao = daoSession.getArtistDao();
                    final MusicDao musicDao = daoSession.getMusicDao();

                    // Looks up an artist that already uses the new name; finding this same artist
                    // is treated as a plain rename.
                    final Artist existingArtist = artistDao.queryBuilder().where(ArtistDao.Properties.Artist.eq(name)).unique();
                    // The name is set in memory before either branch, so the refresh below shows
                    // it at once.
                    artist.setArtist(name);
                    if (null != existingArtist && !existingArtist.getArtistId().equals(artist.getArtistId())) {
                        // Merge: each of this artist's songs is repointed to the existing artist
                        // in one batch update, then this artist's row is deleted, all on an IO
                        // thread.
                        rx.Observable.just(artist).map(new Func1<Artist, Void>() {
                            @Override
                            public Void call(Artist artist) {
                                List<Music> artistList = artist.getMusicList();
                                for (Music music : artistList) {
                                    music.setArtistId(existingArtist.getArtistId());
                                }
                                musicDao.updateInTx(artistList);
                                artistDao.delete(ArtistEditActivity.this.artist);
                                return null;
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver<Void>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // Only after the merge completes does the screen switch to the
                                // surviving artist, so later edits go to that row.
                                artist = existingArtist;
                            }
                        });
                    } else {
                        artistDao.rx().update(artist).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver());
                    }
                    initPicView();
                }
            }
        }).setAutoDismiss(true).show();
    }

    @Override
    protected void onImageCropped(Intent data) {
        if (artist != null) {
            // Stores the file path resolved from the cropped image's URI, returns result code 2002
            // with the crop intent, redraws the picture and saves in the background.
            artist.setAvatarPath(ImageUriUtils.getPath(getApplicationContext(), data.getData()));
            setResult(2002, data);
            initNameView();
            DaoSession daoSession = DaoManager.getInstance().getDaoSession();
            ArtistDao artistDao = daoSession.getArtistDao();
            artistDao.rx().update(artist).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver());
        }
    }
}
