/*
 * Lists the liked songs that are not yet downloaded and lets the user toggle a download per song
 * or for the whole list, delete a song, open a download manager screen, or start a YouTube
 * playlist import. onCreate binds PlayService and registers this fragment with the DownloadManager
 * singleton (download and UI callbacks) and with DownloadEngine (observer); onDestroy removes
 * every one of these. Songs are loaded asynchronously into musicList and handed to
 * LikeMusicAdapter. Download events go to the visible row holder of the task, while list-changing
 * events are merged through pause(), which schedules one refreshView after 100 ms.
 * onActivityResult either finishes the download manager round trip or resumes the import.
 */
package com.syrelia.playerfree.like.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.file.downloader.DownloadEngine;
import com.file.downloader.DownloadObserver;
import com.file.downloader.DownloadTask;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.FragmentLikingBinding;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.activity.LikeManagerActivity;
import com.syrelia.playerfree.like.adapter.LikeMusicAdapter;
import com.syrelia.playerfree.like.download.DownloadListener;
import com.syrelia.playerfree.like.download.PlayerController;
import com.syrelia.playerfree.like.holder.DownloadMusicHolder;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeImporter;
import com.syrelia.playerfree.onlinemusic.ytmodule.YoutubeConnector;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;

import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as adapter click listener, download callback, player controller and playback
 * listener, so all of those events arrive on this instance.
 */
public class LikeFragment extends BaseFragment<FragmentLikingBinding>
        implements ServiceConnection,
        View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemClickListener2,
        PlayerController,
        DownloadListener,
        PlayServiceListener {

    private LikeMusicAdapter adapter;
    private PlayService playService;
    private DaoSession daoSession;
    private YouTubeImporter youtubeHelper;
    /**
     * Reused across reloads: loadLocalSongs clears it in place rather than allocating a new list,
     * and onCompleted passes this same instance to adapter.setData.
     */
    private List<Music> musicList;
    private Subscription loadSubscription;
    /**
     * True from the start of loadLocalSongs until its onCompleted; while it is set, getTaskHolder
     * returns null so download events never reach holders while the list is being rebuilt.
     */
    private boolean loading;
    /**
     * Request code 1000 is used both for the download manager and for the account result in
     * onActivityResult; this flag tells the two apart.
     */
    private boolean openingDownloadManager;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment; message 1000 always means refreshView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    refreshView();
                    break;
            }
        }
    };
    /**
     * Any change reported by DownloadEngine schedules a list refresh through this fragment's own
     * pause(), which only debounces a redraw and stops no download.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onChanged() {
            LikeFragment.this.pause();
        }

        @Override
        public void onReleased() {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayService();
        daoSession = DaoManager.getInstance().getDaoSession();
        DownloadManager.getInstance().setDownloadCallback(this);
        DownloadManager.getInstance().setUiCallback(this);
        DownloadEngine.getInstance().addObserver(downloadListener);
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE starts the service if needed, but playService is only set later in
        // onServiceConnected, so every use below checks it for null.
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liking;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadLocalSongs();
        initRecyclerView();

        // Created only once per fragment instance, so its importing flags survive a re-created
        // view.
        if (youtubeHelper == null) {
            youtubeHelper = new YouTubeImporter(getContext().getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the load stops its callbacks from touching the binding after destruction.
        getContext().unbindService(this);
        if (playService != null) {
            playService.removeListener(this);
        }
        DownloadManager.getInstance().setDownloadCallback(null);
        DownloadManager.getInstance().setUiCallback(null);
        DownloadEngine.getInstance().removeObserver(downloadListener);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new LikeMusicAdapter();
        // The casts choose which setOnItemClickListener overload is used; this fragment implements
        // both listener interfaces, so a bare this would be ambiguous.
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
        binding.recyclerView.setAdapter(adapter);
        // 本地歌曲数量
        binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, 0));

        binding.ivDownload.setOnClickListener(this);
        binding.ivManager.setOnClickListener(this);
        binding.importYoutubePlaylist.setOnClickListener(this);
        // 下载处理
        binding.ivDownload.setSelected(DownloadManager.getInstance().hasPendingWork());
    }

    /**
     * Shows the loading view, cancels any earlier load so two loads never append into the same
     * list, then collects every emitted batch into musicList. The UI is touched only in
     * onCompleted, so it updates once per load.
     */
    private void loadLocalSongs() {
        loading = true;
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);

        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }

        if (musicList == null) {
            musicList = new ArrayList<>();
        } else {
            musicList.clear();
        }
        loadSubscription = MusicHelper.observeNotDownloadedMusic(getContext()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> models) {
                super.onNext(models);
                // Null or empty batches are skipped; only real songs are appended.
                if (models != null && models.size() > 0) {
                    LikeFragment.this.musicList.addAll(models);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // With no songs, the adapter's existing list is cleared in place, so rows from an
                // earlier load disappear and the count reads 0.
                if (LikeFragment.this.musicList.size() > 0) {
                    binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, LikeFragment.this.musicList.size()));

                    adapter.setData(LikeFragment.this.musicList);
                    adapter.notifyDataSetChanged();
                } else {
                    binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, 0));
                    List<Music> tempList = adapter.getData();
                    if (tempList != null) {
                        tempList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                // The empty view is shown exactly when the load produced no songs.
                binding.emptyView.setVisibility(LikeFragment.this.musicList.size() > 0 ? View.GONE : View.VISIBLE);
                loading = false;
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // An error is handled as completion: the batches received before it are shown, the
                // spinner is hidden and loading is reset.
                this.onCompleted();
            }
        });
    }

    /**
     * Toggles the download of the tapped song. When the Wi-Fi-only setting is on, getNetworkType
     * returns 4 and the song is not already in progress, a dialog asks first; a download already
     * running can therefore be stopped without the dialog. Confirming turns the WIFI_DOWNLOAD_ONLY
     * preference off for good before toggling. A type of 0 shows the no-network toast but still
     * toggles. Afterwards the download button is selected only if DownloadManager still has
     * pending work.
     */
    @Override
    public void onItemClick(View view, int position) {
        final Music music = (Music) adapter.getItem(position);
        final int network = NetworkUtils.getNetworkType(getContext());

        if (AppSettings.isWifiDownloadOnly()
                && network == 4
                && !DownloadManager.getInstance().isInProgress(music)) {

            DownloadManager.showWifiDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Prefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                    DownloadManager.getInstance().toggleDownload(music);
                    adapter.notifyDataSetChanged();
                    binding.ivDownload.setSelected(DownloadManager.getInstance().hasPendingWork());
                }
            });
        } else {
            if (network == 0) {
                Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
            DownloadManager.getInstance().toggleDownload(music);
            // Only the tapped row is redrawn here, whereas the dialog path redraws every row.
            adapter.notifyItemChanged(position);
            binding.ivDownload.setSelected(DownloadManager.getInstance().hasPendingWork());
        }
    }

    @Override
    public void showSongMenu(View view, final int position) {
        // Delete and add-to-playlist both use the song captured now.
        final Music music = (Music) adapter.getData().get(position);

        // Both actions call run() later from the bottom sheet, after the dialog is shown with the
        // song title.
        ActionDialog actionDialog = new ActionDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                PlayListSelectFragment.startWithSingleMusic(getActivity(), music);
            }
        });
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                deleteSong(music);
            }
        });
        actionDialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()),
                menuItems, getFragmentManager());
    }

    /**
     * Removes the song from the play queue first, on the calling thread, then removes its
     * downloaded record and deletes its file on the io scheduler; the list is updated on the main
     * thread in onCompleted, whether deleteMusicFile returned true or false. A null song does
     * nothing.
     */
    private void deleteSong(final Music music) {
        if (music == null) {
            return;
        }
        if (playService != null) playService.removeFromQueue(music);
        rx.Observable.just(music)
                .map(new Func1<Music, Boolean>() {
                    @Override
                    public Boolean call(Music song) {
                        MusicHelper.removeDownloadedMusic(song);
                        return MusicHelper.deleteMusicFile(getContext(), song);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventObserver<Boolean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        adapter.removeMusic(music);

                        // Clearing the session drops its cached entities, so later reads return
                        // fresh rows rather than a cached copy of the deleted song.
                        daoSession.clear();
                        adapter.notifyDataSetChanged();

                        // The count and empty view are taken from the adapter after removal, e.g.
                        // deleting the last of 1 songs shows 0 and the empty view.
                        binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, adapter.getData().size()));

                        // 歌单为空展示引导页面
                        binding.emptyView.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);

                        // Posted on the default EventBus so other screens can react to the
                        // deletion.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MusicDeletedEvent());
                    }
                });
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to PlayService.LocalBinder, so the service must be bound in the same
        // process.
        playService = ((PlayService.LocalBinder) iBinder).getService();
        if (playService != null) {
            playService.addListener((PlayServiceListener) this);
            // Called right after registering, so the state reflects the track that was already
            // current when the connection was made.
            updatePlayState(playService.getCurrentMusic());
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onMusicChanged(Music currentSong) {
        updatePlayState(currentSong);
    }

    private void updatePlayState(Music currentMusic) {
        // Without a connected service there is nothing to read, so the update is skipped.
        if (playService == null) {
            return;
        }

        if (currentMusic == null) {
        }
    }

    @Override
    public void onPrepared() {
        if (playService != null) {
            updatePlayState(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPlayListChanged() {
        if (playService != null) {
            updatePlayState(playService.getCurrentMusic());
        }
    }

    @Override
    public void onProgressUpdate(int playPercent) {

    }

    @Override
    public void onBufferingUpdate(int secondaryPercent) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onVideoStopped() {

    }

    /**
     * Import taps are ignored while isImporting is true, so repeated taps cannot start parallel
     * imports. importReady is cleared before each new import and set again only after an account
     * name comes back in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.import_youtube_playlist: {
                if (!youtubeHelper.isImporting()) {
                    youtubeHelper.setImporting(true);
                    youtubeHelper.setImportReady(false);
                    youtubeHelper.startImport(this);
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "导入YouTube歌单", "点击入口", "喜欢中心导入");
                }
                break;
            }
            case R.id.iv_download:
                // 全部下载
                downloadAll();
                break;
            case R.id.iv_manager:
                // 打开管理器
                openDownloadManager();
                break;
        }
    }

    /**
     * 下载列表所有歌曲
     */
    private void downloadAll() {
        // A null or empty list does nothing. The Wi-Fi dialog appears only when the download
        // button is not selected, so with work already pending a tap goes straight to
        // DownloadManager.downloadAll. Confirming the dialog turns the preference off and then
        // re-runs this method to repeat the checks. A network type of 0 shows a toast, but the
        // download request is still made.
        List<Music> originList = adapter.getData();
        if (originList != null && originList.size() > 0) {
            final int network = NetworkUtils.getNetworkType(getContext());
            if (!binding.ivDownload.isSelected()
                    && AppSettings.isWifiDownloadOnly()
                    && network == 4) {
                DownloadManager.showWifiDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Prefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                        downloadAll();
                    }
                });
            } else {
                if (network == 0) {
                    Toast.makeText(getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                DownloadManager.getInstance().downloadAll(originList);
            }
        }
    }

    // 下载管理器
    private void openDownloadManager() {
        // The flag is set before the activity starts, so the result for code 1000 is routed to the
        // manager branch of onActivityResult.
        Intent intent = new Intent(getActivity(), LikeManagerActivity.class);
        intent.putExtra("extra_download_manager", "downloading");
        openingDownloadManager = true;
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from the manager reloads the list; any other result just clears
        // the flag and returns.
        if (requestCode == 1000 && openingDownloadManager) {
            openingDownloadManager = false;
            if (resultCode == 1001) {
                // 重新显示数据
                loadLocalSongs();
            }
            return;
        }
        switch (requestCode) {
            case 1000: {        // 切换YouTube账户
                // Any result other than RESULT_OK cancels the import by clearing its importing
                // flag.
                if (resultCode != Activity.RESULT_OK) {
                    youtubeHelper.setImporting(false);
                    return;
                }
                if (data != null && data.getExtras() != null) {
                    // A returned account name is set on the credential and importReady is set
                    // before startImport runs again with that account.
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        GoogleAccountCredential credential = youtubeHelper.getCredential();
                        credential.setSelectedAccountName(accountName);
                        youtubeHelper.setImportReady(true);
                        Logger.debug(YoutubeConnector.class.getSimpleName(), "setSelectedAccountName  " + credential.getSelectedAccountName());
                        youtubeHelper.startImport(this);
                    }
                } else {
                    youtubeHelper.setImporting(false);
                }
            }
            break;
            // Codes 1001 and 1002 work the same way: RESULT_OK resumes the import, anything else
            // abandons it.
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    youtubeHelper.startImport(this);
                } else {
                    youtubeHelper.setImporting(false);
                }
            }
            break;
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    youtubeHelper.startImport(this);
                } else {
                    youtubeHelper.setImporting(false);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Get DownloadMusicHolder for current task.
     *
     * @return current progress recycler item view.
     */
    private DownloadMusicHolder getTaskHolder(DownloadTask task) {
        // The task tag must be an Integer adapter position. It is checked against the adapter's
        // data size, and findViewHolderForAdapterPosition returns null for rows that are not laid
        // out. Whenever no holder is found, the whole list is redrawn so that rows pick up the
        // download state on rebind. Example: tag 5 with 3 songs skips the lookup, item stays null,
        // and notifyDataSetChanged runs.
        if (task == null || loading) {
            return null;
        }

        DownloadMusicHolder item = null;
        Object tag = task.getTag();
        if (tag != null) {
            int index = (Integer) tag;
            List<Music> musicList = adapter.getData();
            if (musicList != null && musicList.size() > index) {
                try {
                    RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(index);
                    item = holder != null && holder instanceof DownloadMusicHolder
                            ? (DownloadMusicHolder) holder : null;
                } catch (IndexOutOfBoundsException e) {
                    Logger.error("TAG", "getCurrentHolder:" + e.toString());
                }
            }
        }
        if (item == null) {
            adapter.notifyDataSetChanged();
        }
        return item;
    }

    private Music findMusicByTask(DownloadTask task) {
        // Linear scan matching each song's downloadId against task.getId(), returning the first
        // match or null.
        if (task == null
                || adapter == null) {
            return null;
        }
        List<Music> musics = adapter.getData();
        if (musics != null && musics.size() > 0) {
            for (Music music : musics) {
                if (music != null) {
                    int downloadId = music.getDownloadId();
                    // A downloadId of 0 triggers a refresh of the entity from its stored row,
                    // which picks up an id assigned after the song was loaded; if the refresh
                    // fails, the stack trace is printed and the song is compared with 0.
                    if (downloadId == 0) {
                        try {
                            music.refresh();
                            downloadId = music.getDownloadId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (downloadId == task.getId()) {
                        return music;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onStart(com.file.downloader.DownloadEntry task) {
        // Each download callback below goes only to the row holder of a visible task; otherwise
        // getTaskHolder has already asked for a full redraw.
        DownloadMusicHolder holder = getTaskHolder(task);
        if (holder != null) {
            holder.onStart(task);
        }
    }

    @Override
    public void onFinish(com.file.downloader.DownloadEntry task, String downloadUrl, boolean completed,
                         int downloadSize, int totalSize) {
        DownloadMusicHolder holder = getTaskHolder(task);
        if (holder != null) {
            holder.onFinish(task, downloadUrl, completed, downloadSize, totalSize);
        }
    }

    @Override
    public void onProgress(com.file.downloader.DownloadEntry task, int downloadSize, int totalSize) {
        DownloadMusicHolder holder = getTaskHolder(task);
        if (holder != null) {
            holder.onProgress(task, downloadSize, totalSize);
        }
    }

    @Override
    public void onWaiting(com.file.downloader.DownloadEntry task, int downloadSize, int totalSize) {
        // Waiting updates are only applied while the list is idle, so scrolling does not set off
        // the full redraws that getTaskHolder triggers for missing holders.
        if (binding.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            DownloadMusicHolder holder = getTaskHolder(task);
            if (holder != null) {
                holder.onWaiting(task, downloadSize, totalSize);
            }
        }
    }

    @Override
    public void onCancel(com.file.downloader.DownloadEntry task) {
        // The cancelled song comes from the visible holder if there is one, otherwise from a scan
        // by download id; a refresh is scheduled only if the adapter actually removed it.
        Music music;
        DownloadMusicHolder holder = getTaskHolder(task);
        if (holder != null) {
            holder.onCancel(task);
            music = holder.getMusic();
        } else {
            music = findMusicByTask(task);
        }
        if (music != null && adapter.removeMusic(music)) {
            pause();
        }
    }

    @Override
    public void onRetry(com.file.downloader.DownloadEntry task, int downloadSize, int totalSize) {
    }

    @Override
    public void onError(com.file.downloader.DownloadEntry task, Throwable error) {
    }

    @Override
    public void pause() {
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 100);
    }

    @Override
    public void resume() {
        Toast.makeText(getContext(), R.string.download_start_all_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stop() {
        Toast.makeText(getContext(), R.string.download_pause_all_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void playMusic(Music music) {
        if (adapter != null
                && adapter.addMusic(music)) {
            pause();
        }
    }

    private void refreshView() {
        // The refresh runs after a delay and may fire once the fragment is no longer added, so the
        // views are left alone in that case.
        if (!isAdded()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        binding.ivDownload.setSelected(DownloadManager.getInstance().hasPendingWork());
        // The count is read from the adapter rather than musicList, since addMusic and removeMusic
        // change the adapter directly.
        int size = adapter.getItemCount();
        binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, size));
        binding.emptyView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }
}
