/*
 * A search screen that filters the local music library as the user types and queries SoundCloud
 * page by page when a search is submitted, showing both kinds of result in one list adapter. Text
 * edits go to afterTextChanged, which reads the music table and filters it by keyword. The search
 * button, the keyboard action, the reload button and a picked history keyword all lead to
 * searchSoundCloud, which starts over from offset 0 on refresh and appends pages on load-more.
 * Tapped or menu-selected SoundCloud tracks pass through findOrCreateMusic, which reuses or
 * inserts Music, Artist and Album rows before the Music reaches the play service, the playlist
 * picker or the download list. An interstitial may be loaded at creation and is shown on back
 * press, and closing it finishes the activity.
 */
package com.syrelia.playerfree.search;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.AdsManager;
import com.syrelia.playerfree.ads.InterstitialAdHelper;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.recyclerview.ListLoadMoreView;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.databinding.ActivitySearchBinding;
import com.syrelia.playerfree.databinding.SearchToolbarLayoutBinding;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.AlbumDao;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.adapter.SearchAdapter;
import com.syrelia.playerfree.soundcloud.SoundCloudServiceProvider;
import com.syrelia.playerfree.soundcloud.model.Track;
import com.syrelia.playerfree.soundcloud.model.TrackCollection;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.NoNetworkTipCache;
import com.syrelia.playerfree.util.Prefs;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseSearchActivity<ActivitySearchBinding> implements
    TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    SearchCallback {

  /**
   * Created in bindPlayService over the empty search view with this activity as callback; each
   * refreshing SoundCloud search saves its keyword here.
   */
  private SearchHistoryPresenter searchHelper;
  /**
   * Set by onKeywordSelected just before it calls setText, so the afterTextChanged that setText
   * triggers skips exactly one local query and clears the flag.
   */
  private boolean skipNextSearch;
  /**
   * Toolbar binding filled by the view stub's inflate listener; it is null until then, which is
   * why afterTextChanged checks it.
   */
  private SearchToolbarLayoutBinding searchBinding;
  /**
   * Header label above the results, switched between the SoundCloud and the local result title as
   * each query completes.
   */
  private TextView headerText;

  private DaoSession daoSession;
  private MusicDao musicDao;
  private ArtistDao artistDao;
  private AlbumDao albumDao;
  /**
   * Current local library query; unsubscribed before each new one and in onDestroy, so an older
   * query can't overwrite newer results.
   */
  private Subscription searchSubscription;
  /**
   * Current SoundCloud request; cancelled when a refresh starts and in onDestroy.
   */
  private Subscription soundCloudSubscription;
  /**
   * The interstitial this instance created, kept so onDestroy detaches the callback from the
   * application-wide ad only while it is still this one.
   */
  private Object createdAdProvider;
  /**
   * Error view the adapter shows after a failed refreshing SoundCloud request; its button restarts
   * the search through onClick.
   */
  private View emptyView;
  /**
   * Looked up on a failed refresh and only while downloads are enabled; while it stays null the
   * lookup is tried again on the next failure.
   */
  private TextView noNetworkTips;

  private final String TAG = SearchActivity.class.getSimpleName();
  /**
   * SoundCloud page size; offset grows by this after each non-empty page, so requests go 0, 20, 40
   * and so on.
   */
  private final int pageSize = 20;
  /**
   * Offset of the next SoundCloud page; reset to 0 by every refreshing search.
   */
  private int offset = 0;
  private SearchAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // DAOs are fetched once here; findOrCreateMusic and the local filter use them for the
    // activity's whole life.
    daoSession = DaoManager.getInstance().getDaoSession();
    musicDao = daoSession.getMusicDao();
    artistDao = daoSession.getArtistDao();
    albumDao = daoSession.getAlbumDao();
    // Sets up the toolbar, error view, list adapter and listeners; search and text handling read
    // the fields it fills, so it must run before any input arrives.
    bindPlayService();
    loadInterstitialAd();
  }

  @Override
  protected int getLayoutId() {

    return R.layout.activity_search;
  }

  private void bindPlayService() {

    // Registered before inflate, so searchBinding is already set when setSupportActionBar reads it
    // a few lines below.
    binding.toolbarViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
      @Override
      public void onInflate(ViewStub stub, View inflated) {
        searchBinding = DataBindingUtil.bind(inflated);
        Logger.debug(TAG, "Viewstub onInflate");
      }
    });
    binding.toolbarViewStub.getViewStub().inflate();
    Logger.debug(TAG, "Viewstub use");
    setSupportActionBar(searchBinding.toolbar);
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle("");
    actionBar.setDisplayHomeAsUpEnabled(true);
    searchBinding.searchItemBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        search(true);
      }
    });
    // A generic empty layout reused as a network error view: the button becomes a reload button,
    // the image is swapped and the title is hidden.
    emptyView = LayoutInflater.from(SearchActivity.this)
        .inflate(R.layout.empty_view_no_margin, null);
    emptyView.findViewById(R.id.scan_audio_btn).setOnClickListener(this);
    ((Button) emptyView.findViewById(R.id.scan_audio_btn)).setText(R.string.common_reload);
    emptyView.findViewById(R.id.not_network_img).setBackground(null);
    ((ImageView) emptyView.findViewById(R.id.not_network_img))
        .setImageResource(R.mipmap.img_network_error);
    ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.online_config_load_error);
    emptyView.findViewById(R.id.title).setVisibility(View.GONE);

    searchBinding.searchEt.setOnEditorActionListener(this);
    searchBinding.searchEt.addTextChangedListener(this);
    binding.containerSearchYoutube.setOnClickListener(this);
    // Starts with null data; local matches and SoundCloud pages are both put into this one
    // adapter.
    adapter = new SearchAdapter(R.layout.holder_playlist_detail, null);
    // One header serves both kinds of result; the onCompleted handlers change its text and icon.
    View headerView = View.inflate(getBaseContext(), R.layout.header_search_sound_cloud, null);
    headerText = (TextView) headerView.findViewById(R.id.tv_header);
    adapter.setHeaderView(headerView);
    adapter.bindToRecyclerView(binding.rvSongs);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setLoadMoreView(new ListLoadMoreView());
    // Load-more requests go to onLoadMoreRequested, which fetches the next SoundCloud page.
    adapter.setOnLoadMoreListener(this, binding.rvSongs);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChildClickListener(this);
    binding.rvSongs.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    binding.rvSongs.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
    binding.rvSongs.setAdapter(adapter);
    searchHelper = new SearchHistoryPresenter(binding.emptySearchView, this);
    searchBinding.editClose.setOnClickListener(this);
  }

  /**
   * Turns a SoundCloud track into a stored Music row, using the stream URL as the path key. An
   * existing row reaches the callback at once on the calling thread. Otherwise the artist is found
   * by display name and the album by artwork URL, each inserted when missing, and the new Music is
   * inserted on the io scheduler and delivered on the main thread.
   */
  private void findOrCreateMusic(Track track, final EventObserver<Music> callback) {

    AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "线上音乐收听", "点击入口", "线上音乐收听");
    // If several rows share the stream URL, the first one listed is used.
    List<Music> list = musicDao.queryBuilder().where(MusicDao.Properties.Path.eq(track.getStreamUrl()))
        .list();
    if (list != null && list.size() > 0) {
      callback.onNext(list.get(0));
    } else {
      Music music = new Music();
      music.setMusicType(Music.MusicType.ONLINE);
      music.setTitle(track.getTitle());
      music.setDuration(track.getDuration());
      music.setPath(track.getStreamUrl());
      String artistName = track.getUser().getDisplayName();
      // unique() expects at most one artist row with this name.
      Artist artist = artistDao.queryBuilder()
          .where(ArtistDao.Properties.Artist.eq(artistName)).unique();
      if (artist == null) {
        artist = new Artist();
        artist.setAvatarPath(track.getArtworkUrl());
        artist.setArtist(artistName);
        // insert returns the new row id, which is stored back so the music row can reference it.
        artist.setArtistId(artistDao.insert(artist));
      }
      music.setArtistId(artist.getArtistId());
      // Albums are matched only by artwork URL, so tracks with the same artwork share one album,
      // and each new album is named "unknown".
      Album album = albumDao.queryBuilder()
          .where(AlbumDao.Properties.CoverPath.eq(track.getArtworkUrl()))
          .unique();
      if (album == null) {
        album = new Album();
        album.setCoverPath(track.getArtworkUrl());
        album.setAlbum("unknown");
        album.setAlbumId(albumDao.insert(album));
      }
      music.setAlbumId(album.getAlbumId());
      // Only the music insert is moved off the main thread; the artist and album queries above run
      // on the caller's thread.
      musicDao.rx().insert(music)
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(callback);
    }
  }

  /**
   * Every submitted search goes to SoundCloud with the trimmed text; true starts from the first
   * page, false appends the next one.
   */
  private void search(boolean isRefreshing) {

    String keyword = searchBinding.searchEt.getText().toString().trim();
    searchSoundCloud(isRefreshing, keyword);
  }


  /**
   * One-off info dialog with only an OK button, its content 75% of screen width wide; on a
   * 1080-pixel-wide screen that is 810 pixels.
   */
  private void showFirstSearchTips() {

    // Called from an asynchronous completion, so the activity may already be closing.
    if (isFinishing()) {
      return;
    }
    final Dialog dialog = new Dialog(this, R.style.QuitDialog);
    final ViewGroup group = (ViewGroup) LayoutInflater.from(this)
        .inflate(R.layout.activity_wifi_tips, null);
    ((TextView) group.findViewById(R.id.tv_des))
        .setText(getResources().getString(R.string.search_first_tips));
    group.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    group.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(group);
    dialog.setCancelable(true);
    dialog.show();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        (int) (DisplayUtils.getScreenWidth() * 0.75),
        ViewGroup.LayoutParams.WRAP_CONTENT);
    group.setLayoutParams(params);
  }

  /**
   * A refresh resets offset, cancels the running request, empties the list, shows the spinner,
   * hides the history view, saves the keyword and clears the QUIT_RECOMMEND_SEARCH flag. Both
   * modes then request pageSize tracks starting at offset.
   */
  private void searchSoundCloud(final boolean isRefreshing, final String keyword) {

    hideKeyboard(searchBinding.searchEt);
    if (isRefreshing) {
      offset = 0;
      // Cancelling here keeps a late page for the previous keyword out of the cleared list.
      if (soundCloudSubscription != null) {
        soundCloudSubscription.unsubscribe();
      }
      adapter.getData().clear();
      adapter.notifyDataSetChanged();
      AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "搜索", "点击入口", "在线音乐搜索");
      binding.commonLoadingLayout.loadingView.setVisibility(View.VISIBLE);
      binding.emptySearchView.emptyContainer.setVisibility(View.INVISIBLE);
      searchHelper.saveKeyword(keyword);
      if (Prefs.getBoolean("QUIT_RECOMMEND_SEARCH", true)) {
        Prefs.putBoolean("QUIT_RECOMMEND_SEARCH", false);
      }
    }
    // Turned back on because a local search turns load-more off.
    adapter.setEnableLoadMore(true);
    soundCloudSubscription = SoundCloudServiceProvider.getService(getBaseContext())
        .searchTracks(1, keyword, pageSize, offset)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new SimpleObserver<TrackCollection>() {
          @Override
          public void onNext(TrackCollection object) {

            // A non-empty page replaces the list on refresh and is appended on load-more; offset
            // grows only here, so an empty or failed page leaves it unchanged.
            if (object.collection != null && object.collection.size() > 0) {
              if (isRefreshing) {
                adapter.replaceData(object.collection);
              } else {
                adapter.addData(object.collection);
              }
              offset += pageSize;
              if (adapter.isLoading()) {

                adapter.loadMoreComplete();
              }
              setEmptyVisible(false);
            } else {

              // An empty first page shows the history view; an empty later page marks the end so
              // load-more stops asking.
              if (isRefreshing) {

                setEmptyVisible(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
              } else {

                adapter.loadMoreEnd();
              }
            }
          }

          // Runs after a successful request and is also called from onError below; on the first
          // refresh ever, tracked by the first_search preference, it shows the tips dialog once,
          // even when that first request failed.
          @Override
          public void onCompleted() {

            super.onCompleted();
            binding.commonLoadingLayout.loadingView.setVisibility(View.GONE);
            headerText.setText(R.string.play_list_soundcloud_result);
            headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getResources().getDrawable(R.mipmap.soundcloud), null, null, null);
            if (isRefreshing && Prefs.getBoolean("first_search", true)) {
              showFirstSearchTips();
              Prefs.putBoolean("first_search", false);
            }
          }

          @Override
          public void onError(Throwable e) {

            super.onError(e);
            // Marks the load-more footer as failed, which leaves the list in place for another
            // try.
            if (adapter.isLoading()) {
              adapter.loadMoreFail();
            }
            // Only a failed refresh swaps in the error view, whose reload button calls
            // search(true).
            if (isRefreshing) {
              if (noNetworkTips == null) {
                if (AppSettings.isDownloadEnabled()) {
                  noNetworkTips = (TextView) emptyView
                      .findViewById(R.id.no_network_download_tips);
                  noNetworkTips.setText(
                      NoNetworkTipCache.getInstance().getNoNetworkTip(getApplicationContext(), "R.drawable.icon_no_network_download"));
                }
              }
              adapter.setEmptyView(emptyView);
            }
            adapter.notifyDataSetChanged();
            // Reuses the completion cleanup, then keeps the list, which now shows the error view,
            // visible instead of the history view.
            onCompleted();
            setEmptyVisible(false);
          }
        });
  }

  /**
   * Shows exactly one of the history container and the result list; INVISIBLE keeps each one's
   * layout space.
   */
  private void setEmptyVisible(boolean visible) {

    binding.emptySearchView.emptyContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    binding.rvSongs.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
  }

  private void hideKeyboard(View view) {

    InputMethodManager inputManager = (InputMethodManager) getSystemService(
        INPUT_METHOD_SERVICE);
    // Hides the keyboard only while the input method reports itself active.
    if (inputManager != null && inputManager.isActive()) {
      inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
  }

  private void searchYoutube() {

    AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "搜索", "点击入口", "YouTube搜索");
    // Takes the untrimmed text, unlike search, and hands it to the YouTube search.
    String keyword = searchBinding.searchEt.getText().toString();
    NavigationUtils.openYouTubeSearch(binding.getRoot().getContext(), keyword);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // Up navigation finishes the screen; the finish override below may then open MainActivity.
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void finish() {

    super.finish();
    // When the activity count is at most 1, this is the only screen left, so MainActivity is
    // started and the user lands on the main page.
    if (FreeMusicPlusApplication.getInstance().getActivityCount() <= 1) {
      startActivity(new Intent(this, MainActivity.class));
    }
  }

  @Override
  public void onDestroy() {

    if (soundCloudSubscription != null) {
      soundCloudSubscription.unsubscribe();
    }
    if (searchSubscription != null) {
      searchSubscription.unsubscribe();
    }
    // Another SearchActivity may have replaced the shared ad since, so only the ad this instance
    // created loses its callback.
    if (createdAdProvider != null && FreeMusicPlusApplication.searchInterstitialAd == createdAdProvider) {
      FreeMusicPlusApplication.searchInterstitialAd.setCallback(null);
    }
    createdAdProvider = null;
    super.onDestroy();
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    // The menu icon opens the action sheet; the like icon records a reward, queues the track for
    // download and logs analytics events.
    switch (view.getId()) {
      case R.id.ivMenu:
        showItemMenu(adapter, position);
        break;
      case R.id.iv_anim:
        AdFrequencyPolicy.recordReward(getApplicationContext(), "reward_one_rate");
        likeItem(adapter, position);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("点击入口", "SC搜索喜欢次数");
        params.put("day", DeviceUtils.getInstallDayLabel(getApplicationContext()));
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "喜欢", params);
        // The extra AppsFlyer event fires only in the first three install days; at day 2 the event
        // name is download_sc_search formatted with 2, and from day 4 nothing is sent.
        int installDays = DeviceUtils.getInstallDays(getApplicationContext());
        if (installDays <= 3) {
          HashMap<String, Object> map = new HashMap<>();
          map.put("点击入口", getString(R.string.download_sc_search, installDays));
          AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),
              getString(R.string.download_sc_search, installDays), map);
        }
        break;
    }
  }

  private void likeItem(BaseQuickAdapter adapter, int position) {

    // Only Track items are handled; any other item is left as it is.
    Object o = adapter.getItem(position);
    if (o instanceof MusicEntity) {
      final MusicEntity entity = (MusicEntity) o;
      if (entity instanceof Track) {
        findOrCreateMusic((Track) entity, new EventObserver<Music>() {
          @Override
          public void onNext(Music music) {
            super.onNext(music);
            DownloadManager.getInstance().addToDownloadPlaylist(SearchActivity.this, music);
          }
        });
      }
    }
  }

  /**
   * Bottom action sheet with play-next and add-to-playlist. Track items are first turned into
   * stored Music through findOrCreateMusic; any other entity is cast to Music directly.
   */
  private void showItemMenu(BaseQuickAdapter adapter, int position) {

    Object o = adapter.getItem(position);

    if (o instanceof MusicEntity) {
      final MusicEntity entity = (MusicEntity) o;
      final ActionDialog actionDialog = new ActionDialog();
      final ArrayList<MenuItem2> actionItems = new ArrayList<>();

      actionItems.add(
          new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
            @Override
            public void run() {
              //1.下一首播放
              if (playService != null) {
                // This runs only while playService is bound; otherwise the action does nothing.
                if (entity instanceof Track) {
                  findOrCreateMusic((Track) entity, new EventObserver<Music>() {
                    @Override
                    public void onNext(Music music) {
                      super.onNext(music);
                      playService.insertMusicAfterCurrent(music);
                    }
                  });
                } else {
                  playService.insertMusicAfterCurrent((Music) entity);
                }
              }
            }
          });
      actionItems.add(
          new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
              //2.添加到歌单
              if (entity instanceof Track) {
                findOrCreateMusic((Track) entity, new EventObserver<Music>() {
                  @Override
                  public void onNext(Music music) {
                    super.onNext(music);
                    PlayListSelectFragment.startWithSingleMusic(SearchActivity.this, music);
                  }
                });
              } else {
                PlayListSelectFragment.startWithSingleMusic(SearchActivity.this, (Music) entity);
              }
            }
          });
      // The sheet title is formatted with the item's title.
      actionDialog.show(
          getString(R.string.bottom_sheet_song_title, entity.getTitle()),
          actionItems, getSupportFragmentManager());
    }
  }

  /**
   * Required by TextWatcher; only afterTextChanged does any work.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Runs on every edit, including setText from the clear button and from a picked history keyword.
   * It toggles the clear button, mirrors the text into the YouTube row, and either clears the
   * results when empty or runs a local filter over the whole music table.
   */
  @Override
  public void afterTextChanged(Editable s) {

    if (s != null) {
      if (searchBinding != null) {
        if (TextUtils.isEmpty(s.toString())) {
          searchBinding.editClose.setVisibility(View.GONE);
        } else {
          searchBinding.editClose.setVisibility(View.VISIBLE);
        }
      }
      binding.youtubeSearchText.setText(s);
      final String keyword = s.toString();
      // Empty text, for example after the clear button, shows the history view and empties the
      // list.
      if (TextUtils.isEmpty(keyword)) {
        setEmptyVisible(true);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
      } else {
        //search in local
        if (searchSubscription != null) {
          // Cancels a local query that hasn't delivered yet, so fast typing only shows the last
          // keyword's matches.
          searchSubscription.unsubscribe();
        }
        // A picked history keyword has already started a SoundCloud search; skipping here keeps
        // local matches from replacing that list.
        if (skipNextSearch) {
          skipNextSearch = false;
        } else {
          // Only the table read runs on the io scheduler; observeOn comes before flatMap, so the
          // keyword filter below runs on the main thread.
          searchSubscription = musicDao.queryBuilder().rx().list()
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .flatMap(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                  // Raw Func1, so the list arrives as Object and is cast back here.
                  return filterByKeyword((List<Music>) o);
                }

                public Observable filterByKeyword(List<Music> musics) {

                  List<Music> results = new ArrayList<>();
                  for (Music music : musics) {
                    // Music.contain decides whether a row matches the keyword.
                    if (music.contain(keyword)) {
                      results.add(music);
                    }
                  }
                  // emits the whole list as a single item
                  return Observable.just((Object) results);
                }
              })
              .subscribe(new SimpleObserver<List<Music>>() {
                @Override
                public void onNext(List<Music> musics) {

                  super.onNext(musics);
                  // Local matches replace the list and turn load-more off, as they arrive in one
                  // piece.
                  if (musics != null && musics.size() > 0) {
                    setEmptyVisible(false);
                    adapter.replaceData(musics);
                    adapter.setEnableLoadMore(false);
                  } else {
                    setEmptyVisible(true);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                  }
                }

                @Override
                public void onError(Throwable e) {

                  // A failed read is treated as no matches: the spinner goes and the history view
                  // is shown.
                  super.onError(e);
                  onCompleted();
                  setEmptyVisible(true);
                }

                @Override
                public void onCompleted() {

                  super.onCompleted();
                  binding.commonLoadingLayout.loadingView.setVisibility(View.GONE);
                  headerText.setText(R.string.play_list_local_result);
                  headerText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                      getResources().getDrawable(R.mipmap.ic_local_search), null, null, null);
                }
              });
        }
      }
    }
  }

  /**
   * Empty keywords are ignored. With shouldSearch, SoundCloud is queried with the keyword argument
   * before the field changes, and skipNextSearch is set before setText so the resulting text
   * change skips the local query.
   */
  @Override
  public void onKeywordSelected(String keyword, boolean shouldSearch) {

    if (!TextUtils.isEmpty(keyword)) {
      if (shouldSearch) {
        searchSoundCloud(true, keyword);
        skipNextSearch = true;
      }
      searchBinding.searchEt.setText(keyword);
      // Puts the cursor after the inserted keyword.
      searchBinding.searchEt.setSelection(keyword.length());
    }
  }

  /**
   * Loads an ad with the probability stored under search_inner_times_rate; its default of 0 means
   * never. With 0.3, Math.random() in [0,1) is below it about 30% of the time, and 1 means every
   * time.
   */
  private void loadInterstitialAd() {

    boolean shouldShowAd;
    double searchRate = Prefs.getFloat("search_inner_times_rate", 0F);
    shouldShowAd = Math.random() < searchRate;

    if (shouldShowAd) {

      // Releases any earlier shared ad first, so the application field holds only the one created
      // here.
      if (FreeMusicPlusApplication.searchInterstitialAd != null) {
        FreeMusicPlusApplication.searchInterstitialAd.setCallback(null);
        FreeMusicPlusApplication.searchInterstitialAd.release();
        FreeMusicPlusApplication.searchInterstitialAd = null;
        Logger.debug("auto_ads", "mSearchInnerAdsManager:  destroy()");
      }
      FreeMusicPlusApplication.searchInterstitialAd = InterstitialAdHelper
          .create(getApplicationContext(), R.array.search_intervatial_ad_ids);
      createdAdProvider = FreeMusicPlusApplication.searchInterstitialAd;

      // The ad is shown from onBackPressed, so closing it releases it and then finishes the
      // activity to complete that back step.
      FreeMusicPlusApplication.searchInterstitialAd.setCallback(new AdsManager.ActionCallback() {
        @Override
        public void onAdClosed() {

          super.onAdClosed();
          if (FreeMusicPlusApplication.searchInterstitialAd != null) {
            FreeMusicPlusApplication.searchInterstitialAd.setCallback(null);
            FreeMusicPlusApplication.searchInterstitialAd.release();
            FreeMusicPlusApplication.searchInterstitialAd = null;
          }
          finish();
          Logger.debug("auto_ads", "onAdClosed:  finish()");

        }
      });
      // Loads in the background; onBackPressed shows it only once isLoaded is true.
      FreeMusicPlusApplication.searchInterstitialAd.load();
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    // Does nothing until the play service is bound.
    if (playService != null) {
      Object o = adapter.getItem(position);
      if (o instanceof MusicEntity) {
        // Local Music opens the player and is inserted before the current song; anything else is
        // treated as a Track.
        if (o instanceof Music) {
          PlayActivity.start2(this);
          playService.insertMusicBeforeCurrent((Music) o);
        } else {
          final Track track = (Track) o;
          findOrCreateMusic(track, new EventObserver<Music>() {
            @Override
            public void onNext(Music music) {
              super.onNext(music);
              PlayActivity.start2(SearchActivity.this);
              List<Music> playList = playService.getQueue();
              // A track already in the queue is played at its index; otherwise it is inserted
              // before the current song.
              if (playList != null && playList.size() > 0 && playList
                  .contains(music)) {
                int index = playService
                    .indexOfMusic(playList, music);
                playService.playIndex(index);
              } else {
                playService.insertMusicBeforeCurrent(music);
              }
            }
          });
        }
      }
    }
  }

  @Override
  public void onLoadMoreRequested() {

    // Fetches the page at the current offset for whatever text is in the field now.
    search(false);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      // Clearing the text goes through afterTextChanged, which shows the history view.
      case R.id.edit_close:
        searchBinding.searchEt.setText("");
        break;
      case R.id.containerSearchYoutube:
        searchYoutube();
        break;
      case R.id.search_item_btn:
        search(true);
        break;
      // The reload button of the network error view.
      case R.id.scan_audio_btn:
        search(true);
        break;
    }
  }

  @Override
  public void onBackPressed() {

    // Back first shows a loaded interstitial that hasn't been shown yet, and its close callback
    // then finishes the activity; otherwise back behaves normally.
    if (FreeMusicPlusApplication.searchInterstitialAd != null
        && FreeMusicPlusApplication.searchInterstitialAd.isLoaded()
        && !FreeMusicPlusApplication.searchInterstitialAd.hasShown) {
      FreeMusicPlusApplication.searchInterstitialAd.show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // The keyboard search action and IME_NULL, as sent for a hardware Enter key, both submit;
    // returning true consumes the event.
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
      search(true);
      return true;
    }
    return false;
  }

  /**
   * When a MusicDeletedEvent is posted, the list is only redrawn and its data isn't reloaded.
   */
  @Subscribe
  public void onEvent(MusicDeletedEvent event) {

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
