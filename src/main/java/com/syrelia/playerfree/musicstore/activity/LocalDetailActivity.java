/*
 * Shows every song by one artist, taken from the launching intent. It reuses the detail screen's
 * playback handling and tags each loaded song with -2 so that only songs loaded here are marked as
 * playing. Songs load on the io scheduler and are shown on the main thread. The per-song menu can
 * queue a song next, add it to a playlist, share the app, or delete the song's record and file.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.ShareUtils;

import rx.functions.Func1;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalDetailActivity extends BaseDetailActivity {

  private DaoSession daoSession;
  /**
   * Null when the intent lacks it; then the screen finishes and each hook skips its work.
   */
  private Artist artist;

  @Override protected void initData() {
    Intent data = getIntent();
    if (data != null) {
      artist = data.getParcelableExtra("PLAY_LIST_DATA");
    }
    if (artist == null) {
      finish();
      com.tencent.bugly.crashreport.CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
    } else {
      daoSession = DaoManager.getInstance().getDaoSession();
      artist.__setDaoSession(daoSession);
      // Drops greenDAO's cached to-many list so that getMusicList queries the database again.
      artist.resetMusicCollection();
    }
  }

  @Override protected void initViews() {
    if (artist != null) {
      String path = artist.getAvatarPath();
      Glide.with(this)
          .load(TextUtils.isEmpty(path) ? R.color.black_10p_color : path)
          .transition(new DrawableTransitionOptions().crossFade())
          .apply(new RequestOptions().transform(new BlurTransformation(getApplicationContext(), 50, 4))
              .error(R.color.black_10p_color)
              .placeholder(R.color.black_10p_color))
          .into(binding.backdrop);
      setToolbarTitle(artist.getArtist());
    }
  }

  @Override protected long getPlayListId() {
    // Matches the tag written onto each song in loadSongs; updatePlayingItem compares the two.
    return -2L;
  }

  @Override protected void loadSongs() {
    if (artist != null) {
      rx.Observable.create(new rx.Observable.OnSubscribe<List<Music>>() {
        @Override public void call(Subscriber<? super List<Music>> subscriber) {
          // subscribeOn runs this database read on the io scheduler, off the main thread.
          subscriber.onNext(artist.getMusicList());
          subscriber.onCompleted();
        }
      }).map(new Func1<List<Music>, List<Music>>() {
        @Override public List<Music> call(List<Music> musicList) {
          for (Music music : musicList) {
            // Overwrites each song's playListId in memory with this screen's -2 tag.
            music.playListId = -2L;
          }
          return musicList;
        }
      }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
        @Override public void onNext(List<Music> list) {
          super.onNext(list);
          // A null or empty list gives size 0, which shows the empty view and disables the play
          // and download buttons.
          final int size = list == null ? 0 : list.size();
          setEmptyViewVisible(size <= 0);
          binding.includeListTitle.songsCountText.setText(getString(R.string.play_list_count, size));
          binding.floatingBar.setEnabled(size > 0);
          binding.floatingDownload.setEnabled(size > 0);
          adapter.setData(list);
          adapter.notifyDataSetChanged();
        }
      });
    }
  }

  @Override protected void showSongMenu(final Music music) {
    List<MenuItem2> menuItems = new ArrayList<>();
    menuItems.add(
        new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
          @Override public void run() {
            if (playService != null) {
              playService.insertMusicAfterCurrent(music);
            }
          }
        });

    menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
      @Override public void run() {
        PlayListSelectFragment.startWithSingleMusic(LocalDetailActivity.this, music);
      }
    });

    menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
      @Override public void run() {
        ShareUtils.shareText(
            LocalDetailActivity.this,
            getString(R.string.share_content,
                "https://play.google.com/store/apps/details?id=" + getPackageName()));
      }
    });

    menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
      @Override public void run() {
        // The row disappears at once, before the background delete finishes.
        adapter.removeMusic(music);
        rx.Observable.just(music).map(new Func1<Music, Music>() {

          @Override public Music call(Music music) {
            // Deletes the database record first, then the file; the file result is passed on, but
            // onNext does not read it.
            MusicHelper.deleteMusic(music);
            return music;
          }
        }).map(new Func1<Music, Boolean>() {

          @Override public Boolean call(Music music) {
            return MusicHelper.deleteMusicFile(getApplicationContext(), music);
          }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver<Boolean>() {

          @Override public void onNext(Boolean aBoolean) {
            super.onNext(aBoolean);
            if (playService != null) {
              // Runs on the main thread after both deletes, so the queue and the listeners update
              // only once the work is done.
              playService.removeFromQueue(music);
            }
            EventBus.getDefault().post(new MusicDeletedEvent());
          }
        });
      }
    });

    // The dialog title is built from the song's title.
    showMusicMenu(getString(R.string.bottom_sheet_song_title, music.getTitle()),
        menuItems);
  }
}
