/*
 * Shows the user's saved play lists as rows in a RecyclerView, mixed with placeholder rows for
 * local music, a list header, YouTube import and creating a list, and routes taps on those rows to
 * screens or actions. Rows come from an asynchronous database query that loadPlayLists runs when
 * the view is created, after a list is created, or when an EventBus event asks for a refresh.
 * Refreshes that arrive while the fragment is paused or hidden are deferred through pendingRefresh
 * until onResume or setUserVisibleHint. The fragment binds to PlayService in onCreate and listens
 * to it, so the adapter's select mode follows whether music is playing. A YouTubeImporter made in
 * onCreate drives imports, and onActivityResult hands the results of request codes 1000 to 1002
 * back to it.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.PlayListComparator;
import com.syrelia.playerfree.databinding.FragmentPlayListBinding;
import com.syrelia.playerfree.databinding.HolderImportYoutubeBinding;
import com.syrelia.playerfree.databinding.HolderPlayListControllerBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.dialog.AddPlaylistDialog;
import com.syrelia.playerfree.like.activity.LikeActivity;
import com.syrelia.playerfree.musicstore.adapter.PlayListsAdapter;
import com.syrelia.playerfree.musicstore.holder.PlayListHeaderHolder;
import com.syrelia.playerfree.musicstore.holder.PlayListSelectViewHolder;
import com.syrelia.playerfree.musicstore.activity.PlayListDetailActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListManagerActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListSortActivity;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeImporter;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayListFragment extends BaseFragment<FragmentPlayListBinding>
        implements ServiceConnection, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener, PlayServiceListener {
    /**
     * Set when a refresh event arrives while the fragment is not both resumed and visible.
     * loadPlayLists clears it, and onResume and setUserVisibleHint(true) check it to run the
     * deferred load.
     */
    private boolean pendingRefresh = false;
    /**
     * Built once in setupRecyclerView and kept when the view is re-created. Callbacks check it for
     * null because the service is bound and EventBus registered in onCreate, before onViewCreated
     * builds the adapter.
     */
    private PlayListsAdapter adapter;
    private PlayListSelectViewHolder headerHolder;
    private PlayListHeaderHolder footerHolder;
    /**
     * The running database query from loadPlayLists. It is replaced on each load and unsubscribed
     * in onDestroy, so no result reaches the rows after the fragment is gone.
     */
    private Subscription subscription;
    /**
     * Rows handed to the adapter: database lists plus placeholder rows with a negative type. The
     * same list object is cleared and refilled on every load.
     */
    private ArrayList<PlayList> playLists = new ArrayList<>();

    private PlayService playService;
    private YouTubeImporter youtubeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, even while its view is gone. onEvent decides whether to load now or later.
        EventBus.getDefault().register(this);
        bindPlayService();
        // The importer holds the application context rather than the activity.
        if (youtubeManager == null) {
            youtubeManager = new YouTubeImporter(getContext().getApplicationContext());
        }
    }

    private void bindPlayService() {
        Intent service = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous: the PlayService
        // instance arrives later through onServiceConnected, since this fragment is the
        // ServiceConnection.
        getContext().bindService(service, this, Activity.BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unbindService takes the same ServiceConnection that bindPlayService passed, which is
        // this fragment.
        getContext().unbindService(this);
        if (playService != null) {
            playService.removeListener(this);
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Subscribe
    public void onEvent(EventObserver event) {
        // Three cases: a recent-play add only resets the adapter's recent list, and a recent-play
        // update is ignored. Any other event name reloads every list, right away if the fragment
        // is resumed and visible, otherwise on the next onResume or visible hint.
        if (TextUtils.equals(event.getEventName(), "RECENT_PLAY_ADD_EVENT")) {
            if (adapter != null) {
                adapter.resetRecentPlayList();
            }
        } else if (!TextUtils.equals(event.getEventName(), "RECENT_PLAY_UPDATE_EVENT")) {
            if (isResumed() && getUserVisibleHint()) {
                loadPlayLists();
            } else {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when an event was deferred. onViewCreated already loads once, so a plain
        // resume does not query again.
        if (pendingRefresh) {
            loadPlayLists();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingRefresh) {
            loadPlayLists();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // The first load runs after the adapter and holders exist, because onCompleted binds the
        // footer holder and sets the adapter data.
        loadPlayLists();
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built only on the first call. Every call attaches it to the new list with
        // new header and footer holders, since the old ones stay in the old list.
        if (adapter == null) {
            adapter = new PlayListsAdapter(PlayListsAdapter.DisplayMode.LIST);
            // The fragment handles both whole-row taps and taps on child views such as the sort,
            // add and menu buttons.
            adapter.setOnItemChildClickListener((BaseRecyclerAdapter.OnItemChildClickListener) this);
            adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
            adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);
        }
        binding.recyclerView.setAdapter(adapter);
        // The holder kept as footerHolder is the one later bound to the -2 row and given the
        // custom list count. setHolders takes it first and headerHolder second.
        headerHolder = new PlayListSelectViewHolder(HolderImportYoutubeBinding.inflate(LayoutInflater.from(getContext()), binding.recyclerView, false));
        footerHolder = new PlayListHeaderHolder(HolderPlayListControllerBinding.inflate(LayoutInflater.from(getContext()), binding.recyclerView, false));
        adapter.setHolders(footerHolder, headerHolder);
    }

    /**
     * Reloads the lists from the database. filterPlayLists drops a disabled download list and
     * sorts the rest. The onCompleted override then turns them into rows, adding the placeholder rows.
     */
    public void loadPlayLists() {
        // Rows are rebuilt from scratch on every load, and the previous subscription is
        // unsubscribed before a new one replaces it.
        playLists.clear();
        // Unsubscribing first means a slower earlier query cannot fill rows after this one starts.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Lists are read by PlayListOrder ascending, with newer creation times first among equals,
        // on the io scheduler. Results come back on the main thread because onCompleted touches
        // the adapter and views.
        subscription = DaoManager
                .getInstance().getDaoSession()
                .getPlayListDao()
                .queryBuilder()
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .rx()
                .list()
                .map(new Func1<List<PlayList>, List<PlayList>>() {
                    @Override
                    public List<PlayList> call(List<PlayList> lists) {
                        return filterPlayLists(lists);
                    }

                    public List<PlayList> filterPlayLists(List<PlayList> playLists) {
                        // Only the first DOWNLOAD list is looked at. The loop stops there whether
                        // or not it is removed, so the removal shifts no index that is read later.
                        for (int i = 0; i < playLists.size(); i++) {
                            PlayList list = playLists.get(i);
                            if (list.getPlayListType() == PlayList.PlayListType.DOWNLOAD) {
                                if (!AppSettings.isDownloadEnabled()) {
                                    playLists.remove(i);
                                }
                                break;
                            }
                        }
                        // Collections.sort is stable, so lists the comparator treats as equal keep
                        // the database order.
                        Collections.sort(playLists, new PlayListComparator());
                        return playLists;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<PlayList>>() {
                    // Holds the single list from onNext. Rows are built only in onCompleted, once
                    // the query has finished.
                    List<PlayList> playListCache;
                    @Override
                    public void onNext(List<PlayList> playLists) {
                        super.onNext(playLists);
                        playListCache = playLists;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        int addOffset = 0;
                        int customListCount = 0;
                        // Example: sorted lists [FAVORITE, RECENT_ADD, RECENT_PLAY, CUSTOM] give
                        // addOffset 2 and customListCount 1. With several RECENT_ADD lists the
                        // last one sets the offset, and with none it stays 0.
                        for (int i = 0; i < playListCache.size(); i++) {
                            PlayList list = playListCache.get(i);
                            PlayList.PlayListType listType = list.getPlayListType();
                            if (listType == PlayList.PlayListType.CUSTOM
                                    || listType == PlayList.PlayListType.YOUTUBE) {
                                customListCount++;
                            }
                            if (listType == PlayList.PlayListType.RECENT_ADD) {
                                addOffset = i + 1;
                            }
                            // Each database list is copied into the fragment's rows in sorted
                            // order. Placeholders are inserted around them afterwards.
                            playLists.add(list);

                            // When a list carrying the name the importer holds shows up, that name
                            // is cleared to null. An empty or null name skips the check.
                            if (!TextUtils.isEmpty(youtubeManager.getPlaylistName()) && list.getPlayListName().equals(youtubeManager.getPlaylistName())) {
                                youtubeManager.setPlaylistName(null);
                            }
                        }
                        // Placeholder rows: -2 list header, -3 YouTube import, -1 create entry, -4 local music
                        PlayList addItem = new PlayList();
                        addItem.setType(-2);
                        // Continuing the example, the -2 row goes in at index 2, right after
                        // RECENT_ADD: [FAVORITE, RECENT_ADD, -2, RECENT_PLAY, CUSTOM].
                        PlayListFragment.this.playLists.add(addOffset, addItem);
                        footerHolder.bind(addItem);
                        // The count handed over is the number of CUSTOM and YOUTUBE lists. Two
                        // custom lists and one YouTube list give 3.
                        footerHolder.setCount(customListCount);

                        PlayList importItem = new PlayList();
                        importItem.setType(-3);
                        // The import row follows the header at index 3. With one custom list no -1
                        // row is added, and the -4 row at index 0 then gives [-4, FAVORITE,
                        // RECENT_ADD, -2, -3, RECENT_PLAY, CUSTOM].
                        playLists.add(addOffset + 1, importItem);

                        // The -1 row is appended at the very end, and only when there are no
                        // CUSTOM or YOUTUBE lists.
                        if (customListCount == 0) {
                            PlayList equalizerItem = new PlayList();
                            equalizerItem.setType(-1);
                            playLists.add(equalizerItem);
                        }

                        PlayList localPlayMusicList = new PlayList();
                        localPlayMusicList.setType(-4);
                        // Inserted last at index 0, so it comes before every other row, the header
                        // included, even when addOffset is 0.
                        playLists.add(0, localPlayMusicList);
                        adapter.setData(playLists);
                        adapter.notifyDataSetChanged();
                        binding.recyclerView.requestFocus();
                    }
                });
        // Cleared as soon as a query starts, before its result arrives.
        pendingRefresh = false;
    }

    public void showCreatePlayListDialog() {
        Activity activity = getActivity();
        // No dialog is shown when there is no activity or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            new AddPlaylistDialog(getContext())
                    .setInputCallback(new BaseDialog.InputCallback() {
                        @Override
                        public void onInput(Object value) {
                            // String.valueOf turns a null value into the text "null", which passes
                            // the empty check.
                            String playListName = String.valueOf(value);
                            if (TextUtils.isEmpty(playListName)) {
                                Toast.makeText(getContext(), R.string.play_list_name_null, Toast.LENGTH_SHORT).show();
                            } else {
                                // The conditions combine as (CUSTOM or FAVORITE) and same name, so
                                // a YOUTUBE list with that name does not block creation. unique
                                // returns null when nothing matches.
                                PlayList list = DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                                        .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                                                PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                                        .where(PlayListDao.Properties.PlayListName.eq(playListName))
                                        .unique();
                                if (list != null) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.play_list_already_existed, playListName), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A null id lets the database assign one. The creation time is
                                    // the current clock in milliseconds, and the type is CUSTOM.
                                    list = new PlayList(null,
                                            playListName,
                                            System.currentTimeMillis(),
                                            "",
                                            PlayList.PlayListType.CUSTOM,
                                            0L
                                    );
                                    Toast.makeText(getContext(), playListName, Toast.LENGTH_SHORT).show();
                                    // insert returns the new row id, which is copied onto the
                                    // entity and passed to openPlayList.
                                    long id = DaoManager.getInstance().getDaoSession().getPlayListDao().insert(list);
                                    list.setPlayListId(id);
                                    // The reload is asynchronous, and openPlayList runs without
                                    // waiting for it.
                                    loadPlayLists();
                                    openPlayList(id);
                                }
                            }
                        }
                    }).setCancelable(true).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed are ignored.
        switch (requestCode) {
            case 1000:
                // For code 1000, an OK result with an account name sets that account on the
                // importer's credential, marks the importer ready and restarts the import. An OK
                // result with no account name changes nothing. Any other result, or missing data
                // or extras, sets importing to false.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        youtubeManager.getCredential().setSelectedAccountName(accountName);
                        youtubeManager.setImportReady(true);
                        youtubeManager.startImport(this);
                    }
                } else {
                    youtubeManager.setImporting(false);
                }
                break;
            // An OK result resumes the import. Any other result sets importing to false.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    youtubeManager.startImport(this);
                } else {
                    youtubeManager.setImporting(false);
                }
                break;
            // Same handling as 1001.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    youtubeManager.startImport(this);
                } else {
                    youtubeManager.setImporting(false);
                }
                break;
        }
    }

    public void openPlayList(long id) {
        // Every list opened from here passes -1L as the second id.
        NavigationUtils.openAddSelectedMusic(getContext(), id, -1L);
    }

    public void openPlayListSort() {
        Intent intent = new Intent(getContext(), PlayListSortActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions past the end of the adapter data are ignored.
        if (adapter.getData().size() > position) {
            PlayList list = adapter.getItem(position);
            // Checks run in order: the -1 create row, a DOWNLOAD list, the -3 import row, then the
            // -4 local music row. Any other row, database list or not, opens the detail screen
            // with its PlayList as the PLAY_LIST_DATA extra.
            if (list.getType() == -1) {
                showCreatePlayListDialog();
            } else if (list.getPlayListType() == PlayList.PlayListType.DOWNLOAD) {
                startActivity(new Intent(getContext(), LikeActivity.class));
            } else if (list.getType() == -3) {
                // A tap while an import is running does nothing. A new import starts with
                // importReady false, and only the request 1000 result sets it to true.
                if (!youtubeManager.isImporting()) {
                    youtubeManager.setImporting(true);
                    youtubeManager.setImportReady(false);
                    youtubeManager.startImport(this);
                    AnalyticsTracker.getInstance()
                            .trackEvent(getActivity(), "导入YouTube歌单", "点击入口", "本地歌单导入");
                }
            }  else if (list.getType() == -4) {
                startActivity(new Intent(getActivity(), LocalMusicActivity.class));
                AnalyticsTracker.getInstance()
                        .trackEvent(getContext(), "Local Music", "点击入口", "Local Music");
            } else {
                Intent intent = new Intent(getContext(), PlayListDetailActivity.class);
                intent.putExtra("PLAY_LIST_DATA", adapter.getData().get(position));
                startActivity(intent);
            }

            // After any branch, rows that have a list type are counted in analytics. CUSTOM and
            // any type not named in the switch share the default label.
            PlayList.PlayListType playListType = list.getPlayListType();
            if (playListType != null) {
                String label;
                switch (playListType) {
                    case FAVORITE:
                        label = "收藏歌单次数";
                        break;
                    case RECENT_ADD:
                        label = "最近添加次数";
                        break;
                    case RECENT_PLAY:
                        label = "最近播放次数";
                        break;
                    case DOWNLOAD:
                        label = "进入喜欢中心的次数";
                        break;
                    case YOUTUBE:
                        label = "导入的YouTube歌单的次数";
                        break;
                    default:
                        label = "进入自建歌单的次数";
                        break;
                }

                AnalyticsTracker.getInstance()
                        .trackEvent(getContext(), "进入本地歌单", "点击入口", label);
            }
        }
    }


    @Override
    public void onItemChildClick(View view, int position) {
        // Child views not listed are ignored. The menu button acts on the row at position.
        switch (view.getId()) {
            case R.id.playlist_sort_btn:
                openPlayListSort();
                break;
            case R.id.add_playlist_btn:
                showCreatePlayListDialog();
                break;
            case R.id.iv_play_list_menu:
                showPlayListMenu(adapter.getItem(position));
                break;
        }
    }

    private void showPlayListMenu(final PlayList playList) {
        // FAVORITE lists get four entries: play, add to list, add music and edit order. Every
        // other type also gets delete and edit info, six in all.
        if (playList != null) {
            ArrayList<MenuItem2> menus = new ArrayList<>();
            menus.add(new MenuItem2(R.string.common_play, R.mipmap.ic_dialog_play) {
                @Override
                public void run() {
                    // Songs are loaded on the io scheduler and each is stamped with this list's
                    // id. The queue is then set on the main thread.
                    Observable.just(playList)
                            .map(new Func1<PlayList, List<Music>>() {
                                @Override
                                public List<Music> call(PlayList playList) {
                                    List<Music> musics = playList.getMusics();
                                    if (musics != null && musics.size() > 0) {
                                        for (Music music : musics) {
                                            music.playListId = playList.getPlayListId();
                                        }
                                    }
                                    return musics;
                                }
                            })
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<List<Music>>() {
                                @Override
                                public void onNext(List<Music> musics) {
                                    super.onNext(musics);
                                    if (musics != null && musics.size() > 0) {
                                        // If the service is not bound yet, the tap plays nothing
                                        // and shows no message.
                                        if (playService != null) {
                                            // The queue is filled from a second getMusics call,
                                            // not from the list passed to onNext.
                                            playService.setQueue(playList.getMusics());
                                        }
                                    } else {
                                        Toast.makeText(getContext(), R.string.no_local_music, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
            menus.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {
                    PlayListSelectFragment.startWithMusicList(getActivity(), (ArrayList) playList.getMusics());
                }
            });
            menus.add(new MenuItem2(R.string.play_list_add_music, R.mipmap.ic_dialog_add_music) {
                @Override
                public void run() {
                    NavigationUtils.openAddSelectedMusic(getActivity(), playList.getPlayListId(), -1L);
                }
            });
            menus.add(new MenuItem2(R.string.play_list_edit_order, R.mipmap.ic_dialog_change_order) {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), PlayListManagerActivity.class);
                    intent.putExtra("PLAY_LIST_DATA", playList);
                    PlayListFragment.this.startActivity(intent);
                }
            });
            // FAVORITE lists cannot be deleted or have their info edited from this menu.
            if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE) {
                menus.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.play_list_delete_title)
                                .setMessage(R.string.play_list_delete_title)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The list is deleted only after the positive button
                                                // is pressed. No reload of the rows is started here.
                                                MusicHelper.deletePlayList(playList);
                                            }
                                        }
                                )
                                .show();
                    }
                });
                menus.add(new MenuItem2(R.string.play_list_edit_info, R.mipmap.ic_dialog_edit) {
                    @Override
                    public void run() {
                        NavigationUtils.openEditPlayList(getActivity(), playList);
                    }
                });
            }
            showDialog(getString(R.string.play_list_dialog_title, playList.getDisPlayName(getContext())), menus);
        }
    }

    /**
     * Protected, so a subclass can change how the menu is shown.
     */
    protected void showDialog(String title, List<MenuItem2> menus) {
        new ActionDialog().show(title, menus, getFragmentManager());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast to PlayService.LocalBinder holds only for a binder from a service in the same
        // process.
        playService = ((PlayService.LocalBinder) service).getService();
        if (playService != null) {
            playService.addListener(this);
            // Calling onMusicChanged right away sets select mode from the service's current state
            // without waiting for the next callback.
            onMusicChanged(playService.getCurrentMusic());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onMusicChanged(Music music) {
        // The music argument is not used. Only the service's playing and preparing state matters.
        if (playService != null && adapter != null) {
            // Select mode is on while the service is playing or still preparing. onPlayStarted
            // turns it on, and onPlayPaused and onPlaybackStopped turn it off.
            adapter.setSelectMode(playService.isPlaying2() || playService.isPreparing2());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStarted() {
        if (adapter != null) {
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This callback and the other empty ones below leave the rows unchanged. Only start, pause,
     * stop and music changes touch the adapter.
     */
    @Override
    public void onProgressUpdate(int playMode) {

    }

    @Override
    public void onBufferingUpdate(int repeatMode) {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayPaused() {
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {

    }

    @Override
    public void onPlaybackStopped() {
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

    }
}
