/*
 * Shows a song list under a collapsing toolbar and plays it through a bound PlayService, marking
 * the track that is playing. onCreate sets up the screen in a fixed order: it binds the service,
 * builds the toolbar, list and empty view, then calls the subclass hooks initData, loadSongs and
 * initViews. Subclasses supply the songs, the song menu and the id that tags their songs. Reloads
 * come from EventBus events, and service callbacks feed updatePlayingItem to refresh which row is
 * marked as playing.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.PlaylistDetailBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.musicstore.adapter.MusicAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.WindowUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDetailActivity
    extends BaseActivity<PlaylistDetailBinding>
    implements ServiceConnection, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener,
    BaseRecyclerAdapter.OnItemClickListener2, PlayServiceListener {

  /**
   * Stays null until onServiceConnected runs, so every use checks it first; adapter is created in
   * initRecyclerView before any subclass hook runs.
   */
  protected PlayService playService;
  protected MusicAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Binding is asynchronous, so playService is still null for the rest of onCreate; the playing
    // row is first marked in onServiceConnected.
    bindPlayService();
    initToolbar();
    initRecyclerView();
    initEmptyView();
    // initData must come before loadSongs because subclasses read their source object from the
    // intent here; a subclass may finish() on bad input, and the later hooks then check for null
    // themselves.
    initData();
    loadSongs();
    initViews();
    setupPlayButton(this);
    // Registered last and unregistered in onDestroy; until then any posted EventObserver triggers
    // onEvent.
    EventBus.getDefault().register(this);
  }

  protected void initEmptyView() {
    binding.includeEmptyView.reloadButton.setText(R.string.play_list_add_music);
    binding.includeEmptyView.reloadButton.setOnClickListener(this);
    // Hidden at first; loadSongs shows it through setEmptyViewVisible once it knows the list is
    // empty.
    binding.includeEmptyView.buttonContainer.setVisibility(View.GONE);
    binding.includeEmptyView.errorImage.setBackground(null);
    binding.includeEmptyView.errorImage.setImageResource(R.mipmap.img_playlist_empty);
    ((LinearLayout.LayoutParams) binding.includeEmptyView.emptyText.getLayoutParams()).setMargins(
        0, 0, 0, 0);
    binding.includeEmptyView.emptyText.setText(R.string.play_list_is_empty);
    binding.includeEmptyView.emptySubText.setVisibility(View.GONE);
  }

  /**
   * Toggles only the button container; the rest of the empty view keeps its own visibility.
   */
  protected void setEmptyViewVisible(boolean visible) {
    binding.includeEmptyView.buttonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_playlist_detail;
  }

  protected void setToolbarTitle(String title) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  private void bindPlayService() {
    Intent intent = new Intent(this, PlayService.class);
    bindService(intent, this, Context.BIND_AUTO_CREATE);
  }

  private void initToolbar() {
    setSupportActionBar(binding.toolbar);

    // Anchor the count text to the title text.
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) binding.includeListTitle.songsCountText.getLayoutParams();
    layoutParams.topToBottom = binding.includeListTitle.titleText.getId();

    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    binding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fades the title in as the bar collapses: with verticalOffset -150 and a scroll range of
        // 300, the title gets alpha 0.5, and the backdrop and header get 1 - 0.5 = 0.5, so they
        // fade out as the title appears.
        binding.toolbar.setTitleTextColor(
            WindowUtils.adjustColorAlpha(Color.WHITE, Math.abs(verticalOffset * 1.0F) / (
                appBarLayout.getTotalScrollRange())));
        float alpha = 1 - Math.abs(verticalOffset * 1F) / appBarLayout.getTotalScrollRange();
        binding.backdrop.setAlpha(alpha);
        binding.includeListTitle.rootLayout.setAlpha(alpha);
      }
    });
  }

  private void initRecyclerView() {
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
    adapter = new MusicAdapter();
    // The cast picks the OnItemClickListener2 overload, which delivers child clicks such as the
    // menu icon to onItemChildClick; the next line registers row clicks.
    adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);
    adapter.setOnItemClickListener(this);
    binding.recyclerView.setAdapter(adapter);
  }

  private void setupPlayButton(final Activity activity) {
    binding.floatingBar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        final List<Music> list = adapter.getData();
        // Does nothing before the service is bound or when there is nothing to queue.
        if (playService == null || list == null || list.size() == 0) {
          return;
        }
        // Queues the whole displayed list, then opens the player screen.
        playService.setQueue(list);
        PlayActivity.start2(activity);
      }
    });
  }

  protected abstract void initData();

  protected abstract void loadSongs();

  protected abstract void initViews();

  protected abstract long getPlayListId();

  /**
   * Any EventObserver posted on the default bus reloads the songs, whatever changed.
   */
  @Subscribe public void onEvent(EventObserver event) {
    loadSongs();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // The listener is removed only if the connection had produced a service.
    unbindService(this);
    if (playService != null) {
      playService.removeListener(this);
    }
  }

  @Override public void onItemClick(View view, int position) {
    if (playService != null) {
      PlayActivity.start2(this);
      // Replaces the queue with the displayed list and starts at the tapped position.
      playService.setQueueAt(adapter.getData(), position);
    }
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    // Assumes the binder is PlayService's LocalBinder, which holds only when the service runs in
    // the same process.
    playService = ((PlayService.LocalBinder) service).getService();
    if (playService != null) {
      playService.addListener(this);
      // Marks a song that was already playing when this screen opened.
      updatePlayingItem(playService.getCurrentMusic());
    }
  }

  @Override public void onServiceDisconnected(ComponentName name) {

  }

  @Override public void onItemChildClick(View view, int position) {
    // Ignores positions that no longer exist, for example after a row was removed.
    if (position < 0 || position >= adapter.getItemCount()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ivMenu:
        showSongMenu(adapter.getData().get(position));
        break;
    }
  }

  protected abstract void showSongMenu(Music music);

  protected void showMusicMenu(String title, List<MenuItem2> menuItems) {
    new ActionDialog().show(title, menuItems, getSupportFragmentManager());
  }

  @Override public void onMusicChanged(Music newTrack) {
    updatePlayingItem(newTrack);
  }

  @Override public void onPlayModeChanged(PlayMode playModeEnum) {

  }

  @Override public void onPlayStarted() {
    if (playService != null) {
      updatePlayingItem(playService.getCurrentMusic());
    }
  }

  @Override public void onPlayCompleted() {

  }

  @Override public void onPlayerInfo(MediaPlayer mediaPlayer, int i, int i1) {

  }

  @Override public void onPlayListChanged() {

  }

  @Override public void onPlaybackStopped() {
    // Clears the playing mark with id -1 and both flags false, then redraws every row.
    adapter.setPlaybackState(-1, false, false);
    adapter.notifyDataSetChanged();
  }

  @Override public void onPlayPaused() {
    if (playService != null) {
      updatePlayingItem(playService.getCurrentMusic());
    }
  }

  private void updatePlayingItem(Music music) {
    if (playService != null && music != null) {
      // Songs without a database id are keyed by the hash of their file name. The second argument
      // is true only when the song was loaded under this screen's id, so the same song queued from
      // another list is not matched. The third argument counts preparing as playing.
      final Long musicId = music.getMusicId();
      adapter.setPlaybackState(
          musicId == null ? FileNameUtils.getFileName(music.getPath()).hashCode() : musicId,
          music.playListId == getPlayListId(),
          playService.isPlaying2() || playService.isPreparing2());
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onPrepared() {

  }

  @Override public void onProgressUpdate(int progress) {

  }

  @Override public void onVideoStopped() {

  }

  @Override public void onBufferingUpdate(int percent) {

  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.scan_audio_btn:
        Intent intent = new Intent(this, SelectPlayListActivity.class);
        // Tells the selection screen which list the chosen songs belong to.
        intent.putExtra("playListId",getPlayListId());
        startActivity(intent);
        break;
    }
  }
}
