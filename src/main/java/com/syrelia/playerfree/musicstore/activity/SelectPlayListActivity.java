/*
 * Lists playlists to pick from. Tapping one opens the add-selected-music screen with the
 * playListId this screen received and the tapped playlist's id. onCreate reads that id, registers
 * on EventBus, builds the list with a header holder, starts loading and binds PlayService;
 * onDestroy undoes each of these. The load drops DOWNLOAD playlists and empty ones other than
 * RECENT_ADD, sorts the rest with PlayListComparator, and inserts a type -2 marker entry right
 * after the RECENT_ADD entry. Playback callbacks switch the adapter's select mode on while the
 * service is playing or preparing, and an ADD_MUSIC_EVENT closes the screen.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.ActivitySelectPlayListBinding;
import com.syrelia.playerfree.databinding.HolderPlayListControllerBinding;
import com.syrelia.playerfree.dao.PlayListComparator;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.musicstore.holder.PlayListHeaderHolder;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.NavigationUtils;

import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPlayListActivity extends BaseActivity<ActivitySelectPlayListBinding> implements ServiceConnection, BaseRecyclerAdapter.OnItemClickListener2, PlayServiceListener {

	private PlayListsAdapter adapter;
	private PlayService playService;
	private Subscription subscription;
	/**
	 * Comes from the "playListId" intent extra and is 0 when the extra is absent. It is passed
	 * unchanged to the next screen on every tap.
	 */
	private long playListId;
	private PlayListHeaderHolder headerHolder;
	private ArrayList<PlayList> playLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		EventBus.getDefault().register(this);
		setupRecyclerView();
		loadPlayLists();
		bindPlayService();
	}

	private void bindPlayService() {
		Intent i = new Intent(this, PlayService.class);
		bindService(i, this, Context.BIND_AUTO_CREATE);
	}

	private void setupRecyclerView() {
		binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The guard keeps a second call from replacing the adapter and header holder already
		// attached to the list.
		if (adapter == null) {
			adapter = new PlayListsAdapter(PlayListsAdapter.DisplayMode.SELECT);
			adapter.setOnItemClickListener(this);

			headerHolder = new PlayListHeaderHolder(HolderPlayListControllerBinding.inflate(
                    LayoutInflater.from(this), binding.recyclerView, false));
			binding.recyclerView.setAdapter(adapter);
			// Only a header holder is registered; the second slot is left null.
			adapter.setHolders(headerHolder, null);
			headerHolder.hideActions();
		}
	}

	private void loadPlayLists() {
		// playLists is cleared and the earlier subscription is unsubscribed before a new query, so a
		// reload does not append into the old list.
		playLists.clear();
		if (subscription != null) {
			subscription.unsubscribe();
		}
		// Uses the same order as the database query on the sort screen, but list() emits the whole
		// result at once. The filtering below runs on the io thread.
		subscription = DaoManager
				.getInstance()
				.getDaoSession()
				.getPlayListDao()
				.queryBuilder()
				.orderAsc(PlayListDao.Properties.PlayListOrder)
				.orderDesc(PlayListDao.Properties.CreateTime)
				.rx()
				.list()
				.map(new Func1<List<PlayList>, List<PlayList>>() {
					@Override
					public List<PlayList> call(List<PlayList> playListList) {
						List<PlayList> lists = new ArrayList<>();
						for (int i = 0; i < playListList.size(); i++) {
							PlayList list = playListList.get(i);
							PlayList.PlayListType type = list.getPlayListType();
							// DOWNLOAD is always dropped and RECENT_ADD is always kept, even when
							// empty. Any other type is kept only if it has at least one music. For
							// example, a CUSTOM list with no songs is hidden, but an empty
							// RECENT_ADD list still shows.
							if (type != PlayList.PlayListType.DOWNLOAD) {
								if (type == PlayList.PlayListType.RECENT_ADD) {
									lists.add(list);
								} else {
									List<Music> musicList = list.getMusics();
									if (musicList != null && musicList.size() > 0) {
										lists.add(list);
									}
								}
							}
						}
						// The kept lists are re-sorted with PlayListComparator, which replaces the
						// database order.
						Collections.sort(lists, new PlayListComparator());
						return lists;
					}
				}).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new SimpleObserver<List<PlayList>>() {

                    // Holds the single list emitted by list() so onCompleted can build the
                    // displayed rows from it.
                    List<PlayList> result;

					@Override
					public void onNext(List<PlayList> s) {
						super.onNext(s);
                        result = s;
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						int localIndex = 0;
						int index = 0;
						// index counts the CUSTOM and YOUTUBE lists for the header. localIndex
						// ends one past the last RECENT_ADD entry, or 0 if there is none. For
						// [RECENT_ADD, CUSTOM, YOUTUBE], localIndex is 1 and index is 2, so the
						// marker goes in at 1 and the rows become [RECENT_ADD, marker, CUSTOM,
						// YOUTUBE].
						for (int i = 0; i < result.size(); i++) {
							PlayList playList = result.get(i);
							PlayList.PlayListType listType = playList.getPlayListType();
							if (listType == PlayList.PlayListType.CUSTOM || listType == PlayList.PlayListType.YOUTUBE) {
								index++;
							}
							if (listType == PlayList.PlayListType.RECENT_ADD) {
								localIndex = i + 1;
							}
							playLists.add(playList);
						}
						PlayList playList = new PlayList();
						playList.setType(-2); // marker entry shown by the header holder
						playLists.add(localIndex, playList);
						// The header is bound to the same marker object that sits in the adapter's
						// data, and shows the count of CUSTOM and YOUTUBE lists.
						headerHolder.bind(playList);
						headerHolder.setCount(index);
						adapter.setData(playLists);
						adapter.notifyDataSetChanged();
						binding.recyclerView.requestFocus();
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_play_list;
	}

	@Override
	public void onItemClick(View view, int position) {
		NavigationUtils.openAddSelectedMusic(this, playListId, ((PlayList) adapter.getItem(position)).getPlayListId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (subscription != null) {
			subscription.unsubscribe();
		}
		// Releases the binding made in bindPlayService. The listener is removed only if the
		// connection had delivered a service.
		unbindService(this);
		if (playService != null) {
			playService.removeListener(this);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// After registering for callbacks, the current music is pushed once, so the select mode
		// matches playback before any change arrives.
		playService = ((PlayService.LocalBinder) service).getService();
		if (playService != null) {
			playService.addListener(this);
			onMusicChanged(playService.getCurrentMusic());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onMusicChanged(Music music) {
		if (playService != null && adapter != null) {
			// Select mode is on while the service is playing or preparing, and off otherwise.
			adapter.setSelectMode(playService.isPlaying2() || playService.isPreparing2());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayStarted() {

	}

	@Override
	public void onPlayPaused() {

	}

	@Override
	public void onProgressUpdate(int playMode) {

	}

	@Override
	public void onBufferingUpdate(int state) {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onPlayCompleted() {

	}

	@Override
	public void onPlaybackStopped() {

	}

	@Override
	public void onPlayModeChanged(PlayMode mode) {

	}

	@Override
	public void onPlayListChanged() {

	}

	@Override
	public void onPlayerInfo(MediaPlayer mp, int i, int j) {

	}

	@Override
	public void onVideoStopped() {

	}

	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			playListId = intent.getLongExtra("playListId", 0);
		}
	}

	@Subscribe
	public void onEvent(EventObserver event) {
		// When another screen posts an event named ADD_MUSIC_EVENT, this screen closes; other
		// event names are ignored.
		if ("ADD_MUSIC_EVENT".equals(event.getEventName())) {
			finish();
		}
	}
}
