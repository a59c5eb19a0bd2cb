/*
 * Searches the songs of the download-type play list as the user types and shows the ones that
 * contain the keyword and are downloaded on the device. Each change to the search text cancels the
 * previous query and starts a new one on an IO thread. That query looks up the DOWNLOAD play list
 * once and caches it in playList, filters its musics and hands the matches to the main thread.
 * There the adapter data, empty view, song count and play-all bar are updated. Once the play
 * service connects, the activity registers as its listener so the playing row is highlighted and
 * view state follows play-list changes; onDestroy cancels the pending query and unregisters.
 * Tapping a row opens the player, and the row menu offers next-play and add-to-playlist.
 */
package com.syrelia.playerfree.like.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.recyclerview.ListLoadMoreView;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.databinding.ActivityLocalSearchBinding;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.adapter.LocalSearchAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.BaseSearchActivity;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.search.SearchCallback;
import com.syrelia.playerfree.service.PlayServiceListener;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchActivity
    extends BaseSearchActivity<ActivityLocalSearchBinding>
    implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
    SearchCallback, PlayServiceListener {

  private final String TAG = LocalSearchActivity.class.getSimpleName();

  /**
   * Built with null data; the list returned by getData() is the one cleared, replaced and counted
   * by the search code below.
   */
  private LocalSearchAdapter adapter;
  /**
   * Download-type play list found by the first search on the IO thread and reused by every later
   * search without querying again.
   */
  private PlayList playList;

  /**
   * Current search query; it is unsubscribed before a new one starts and in onDestroy, so an older
   * result is not delivered over a newer one.
   */
  private Subscription subscription;
  private DaoSession daoSession;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fetched before setupViews registers the text watcher whose searches read this session.
    daoSession = DaoManager.getInstance().getDaoSession();
    setupViews();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_local_search;
  }

  /**
   * Wires the search bar, empty layout and result list, then calls updateViewState(false) so the
   * empty adapter shows a count of 0 and hides the play-all bar.
   */
  private void setupViews() {
    binding.searchBar.searchItemBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideKeyboard();
      }
    });
    binding.searchBar.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });

    binding.searchBar.searchEt.setHint(R.string.local_search_hint_text);
    binding.searchBar.searchEt.setOnEditorActionListener(this);
    binding.searchBar.searchEt.addTextChangedListener(this);

    // The empty layout here only shows a no-match message and image, with no reload action.
    binding.emptyLayout.reloadButton.setVisibility(View.GONE);
    binding.emptyLayout.emptyText.setText(R.string.local_search_empty_content);
    binding.emptyLayout.errorImage.setImageResource(R.mipmap.img_playlist_empty);

    adapter =
        new LocalSearchAdapter(R.layout.holder_playlist_detail, null);
    adapter.bindToRecyclerView(binding.recyclerView);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setLoadMoreView(new ListLoadMoreView());
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
    binding.recyclerView.setAdapter(adapter);

    binding.searchBar.editClose.setOnClickListener(this);
    binding.playAllButton.setOnClickListener(this);
    binding.emptyLayout.emptyText.setOnClickListener(this);

    // Initial state: the list is visible but empty, and the empty container stays hidden because
    // nothing has been typed yet.
    updateViewState(false);
  }

  private void hideKeyboard() {
    hideSoftInput(binding.searchBar.searchEt);
  }

  /**
   * With emptyResult true, the list is hidden and the count is forced to 0, and the empty message
   * appears only if the search field holds text. With false, the count comes from the adapter
   * data; for example, 3 matches show 3 and the play-all bar, while 0 hides the bar.
   */
  private void updateViewState(boolean emptyResult) {
    binding.emptyLayout.emptyContainer.setVisibility(emptyResult && !TextUtils.isEmpty(binding.searchBar.searchEt.getText().toString())
        ? View.VISIBLE : View.INVISIBLE);
    binding.recyclerView.setVisibility(emptyResult ? View.INVISIBLE : View.VISIBLE);
    if (emptyResult) {
      binding.playAllBar.setVisibility(View.GONE);
      binding.songCountText.setText(getString(R.string.play_list_local_songs_count, 0));
    } else {
      List<Music> list = adapter.getData();
      binding.songCountText.setText(getString(R.string.play_list_local_songs_count, list.size()));
      binding.playAllBar.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }
  }

  private void hideSoftInput(View view) {
    // Guards against a missing input service, and hides the keyboard only while the input method
    // is active.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      if (imm.isActive()) {
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }
    }
  }

  @Override public void onDestroy() {
    // playService is still null if the service never connected, hence the checks.
    if (subscription != null) subscription.unsubscribe();
    if (playService != null) playService.removeListener(this);
    super.onDestroy();
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    super.onServiceConnected(name, service);
    // playService is set by the superclass call above, so the listener can only be added after it.
    playService.addListener(this);
    // Uses the emptiness of the service's play list as the emptyResult flag.
    updateViewState(playService.isPlayListEmpty());
  }

  @Override
  public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
    switch (view.getId()) {
      case R.id.ivMenu:
        showItemMenu(adapter, position);
        break;
    }
  }

  /**
   * Works only for MusicEntity items; the dialog is titled with the song title and holds two
   * actions that cast the item to Music when run.
   */
  private void showItemMenu(final BaseQuickAdapter adapter, final int position) {
    Object entity = adapter.getItem(position);
    if (entity instanceof MusicEntity) {
      final MusicEntity musicEntity = (MusicEntity) entity;
      ActionDialog actionDialog = new ActionDialog();

      ArrayList<MenuItem2> actions = new ArrayList<>();
      actions.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
        @Override public void run() {
          // Checked when the action runs, not when the menu opens, since the service may
          // disconnect in between.
          if (playService != null) {
            playService.insertMusicAfterCurrent((Music) musicEntity);
          }
        }
      });
      actions.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
        @Override public void run() {
          PlayListSelectFragment.startWithSingleMusic(LocalSearchActivity.this, (Music) musicEntity);
        }
      });
      actionDialog.show(
          getString(R.string.bottom_sheet_song_title, musicEntity.getTitle()), actions,
          getSupportFragmentManager());
    }
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (playService != null) {
      Object entity = adapter.getItem(position);
      // The item must be both a MusicEntity and a Music; the player screen is started first, then
      // the song is inserted before the current track.
      if (entity instanceof MusicEntity && entity instanceof Music) {
        PlayActivity.start2(this);
        playService.insertMusicBeforeCurrent((Music) entity);
      }
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.edit_close:
        binding.searchBar.searchEt.setText("");
        break;
      case R.id.content:
        startActivity(new Intent(this, SearchActivity.class));
        break;
      case R.id.iv_play_all:
        if (playService != null) {
          // Play-all replaces the service queue with the current search results, and does nothing
          // when there are none.
          List<Music> list = adapter.getData();
          if (list.size() > 0) playService.setQueue(list);
        }
        break;
      case R.id.search_item_btn:
        hideKeyboard();
        break;
    }
  }

  /**
   * Search or a plain Enter key (IME_NULL) only hides the keyboard and consumes the event; the
   * search itself already runs from afterTextChanged.
   */
  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
      hideKeyboard();
      handled = true;
    }
    return handled;
  }

  @Override public void onKeywordSelected(String keyword, boolean updated) {
    // An empty keyword is ignored. Setting the text fires afterTextChanged, which starts the
    // search, and the caret is then moved to the end.
    if (!TextUtils.isEmpty(keyword)) {
      binding.searchBar.searchEt.setText(keyword);
      binding.searchBar.searchEt.setSelection(keyword.length());
    }
  }

  @Override public void onMusicChanged(Music music) {
    if (playService != null && music != null) {
      // The row is marked as playing while the service is either playing or preparing.
      Long musicId = music.getMusicId();
      // Items without a music id are identified by the hash of their file name
      if (musicId == null) {
        adapter.setPlayingState(FileNameUtils.getFileName(music.getPath()).hashCode(),
            playService.isPlaying2() || playService.isPreparing2());
      } else {
        adapter.setPlayingState(musicId,
            playService.isPlaying2() || playService.isPreparing2());
      }
      // Redraws every row so the previous playing row loses its mark.
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Both play-list callbacks refresh the view from the service's play-list emptiness.
   */
  @Override public void onPlayListChanged() {
    if (playService != null) {
      updateViewState(playService.isPlayListEmpty());
    }
  }

  @Override public void onPlaybackStopped() {
    if (playService != null) {
      updateViewState(playService.isPlayListEmpty());
    }
  }

  /**
   * The remaining playback callbacks are left empty; this screen reacts only to music and
   * play-list changes.
   */
  @Override public void onPrepared() {

  }

  @Override public void onPlayPaused() {

  }

  @Override public void onPlayStarted() {

  }

  @Override public void onVideoStopped() {

  }

  @Override public void onProgressUpdate(int progress) {

  }

  @Override public void onPlayCompleted() {

  }

  @Override public void onBufferingUpdate(int playMode) {
  }

  @Override public void onPlayModeChanged(PlayMode playMode) {

  }

  @Override public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

  }

  /**
   * Only afterTextChanged of the TextWatcher does any work.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Shows the clear button only while there is text. Clearing the text empties the list without a
   * query; any other text starts a new filtered search.
   */
  @Override public void afterTextChanged(Editable s) {
    if (s != null) {
      if (TextUtils.isEmpty(s.toString())) {
        binding.searchBar.editClose.setVisibility(View.GONE);
      } else {
        binding.searchBar.editClose.setVisibility(View.VISIBLE);
      }
      final String keyword = s.toString();
      if (TextUtils.isEmpty(keyword)) {
        updateViewState(true);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
      } else {

        // Cancels the previous query so typing fast keeps only the latest keyword's result.
        if (subscription != null) subscription.unsubscribe();
        // Hidden again in onCompleted().
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        // The DAO lookup and the filtering both run on the IO scheduler.
        subscription = rx.Observable.just(daoSession)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .map(new Func1<DaoSession, PlayList>() {
              @Override public PlayList call(DaoSession daoSession) {
                // The lookup runs only while playList is null and uses unique(), so exactly one
                // DOWNLOAD row is expected; an error anywhere in the chain reaches onError and the
                // empty state.
                if (playList == null) {
                  playList =
                      daoSession.getPlayListDao()
                          .queryBuilder()
                          .where(
                              PlayListDao.Properties.PlayListType.eq(
                                  PlayList.PlayListType.DOWNLOAD.ordinal()))
                          .unique();
                }
                return playList;
              }
            })
            .map(new Func1<PlayList, List<Music>>() {
              @Override public List<Music> call(PlayList playList) {
                return playList.getMusics();
              }
            })
            .flatMap(new Func1<List<Music>, Observable<List<Music>>>() {
              @Override public Observable<List<Music>> call(List<Music> musics) {
                // Keeps songs that both contain the keyword and are downloaded. For example, with
                // 5 songs of which 2 contain "love" and 1 of those is downloaded, 1 song is
                // emitted.
                List<Music> searchedList = new ArrayList<>();
                for (Music music : musics) {
                  if (music.contain(keyword) && music.isDownloaded(getApplicationContext()))
                    searchedList.add(music);
                }
                // Emit the whole list as a single item
                return Observable.<List<Music>>just(searchedList);
              }
            })
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SimpleObserver<List<Music>>() {
              @Override public void onNext(List<Music> musicEntities) {
                super.onNext(musicEntities);
                // A null or empty result clears the adapter and shows the no-match state.
                if (musicEntities == null || musicEntities.size() <= 0) {
                  updateViewState(true);
                  adapter.getData().clear();
                  adapter.notifyDataSetChanged();
                } else {
                  // The data is replaced before updateViewState(false) so that the count and
                  // play-all bar read the new list.
                  adapter.replaceData(musicEntities);
                  updateViewState(false);
                }
              }

              // Calls onCompleted() itself so the progress bar is hidden on failure as well.
              @Override public void onError(Throwable e) {
                super.onError(e);
                onCompleted();
                // The adapter data is kept but hidden, and the count shows 0.
                updateViewState(true);
              }

              @Override public void onCompleted() {
                super.onCompleted();
                // Runs after success and, through onError, after failure too.
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
              }
            });
      }
    }
  }
}
