/*
 * Lists the playback service's queue in a dialog, marks the current track, and lets the user play
 * or remove entries, switch play mode, save the queue to a play list or clear it. The dialog binds
 * to PlayService in onCreate and fills the list in onServiceConnected. Service callbacks then
 * refresh the list, the position label and the mode icon. While syncWithService is true, it
 * switches the service widget to FLOAT_NO_CONTROLLER while shown and restores the saved style on
 * pause.
 */
package com.syrelia.playerfree.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialogFragment;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.PlayingMusicDialogLayoutBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.play.adapter.PlayingMusicAdapter;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayingMusicDialog extends BaseDialogFragment<PlayingMusicDialogLayoutBinding>
        implements ServiceConnection, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemClickListener2, PlayServiceListener {
    private PlayService playService;
    private PlayingMusicAdapter adapter;
    /**
     * The widget style the service had before this dialog changed it; onPause restores it.
     */
    private WidgetStyle savedPlayMode;

    /**
     * When false, the dialog never changes the service widget style. Set it before the service
     * connects so that onServiceConnected sees it.
     */
    private boolean syncWithService = true;

    public static PlayingMusicDialog newInstance() {
        return new PlayingMusicDialog();
    }

    public void setSyncWithService(boolean syncWithService) {
        this.syncWithService = syncWithService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayService();
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initViews() {
        binding.ivAddList.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);

        binding.ivShuffle.setOnClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlayingMusicAdapter();
        // The casts select each setOnItemClickListener overload, registering this dialog for both
        // item clicks and remove clicks.
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
        binding.recyclerView.setAdapter(adapter);

        // Content height is 257/640 of the screen height. For example, 1920 px gives 1920 * 257 /
        // 640 = 771.
        binding.content.getLayoutParams().height = DisplayUtils.getScreenHeight() * 257 / 640;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current style is saved before being overridden so that onPause can restore it. On
        // the first resume the service is usually not connected yet, and onServiceConnected does
        // this instead.
        if (playService != null && syncWithService) {
            savedPlayMode = playService.getDisplayMode();
            playService.setWidgetStyle(WidgetStyle.FLOAT_NO_CONTROLLER);
            updateCurrentPosition(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playService != null && syncWithService) {
            playService.setWidgetStyle(savedPlayMode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playService != null) {
            // Stops service callbacks into this fragment, then undoes the bind made through the
            // same context.
            playService.removeListener(this);
        }
        getContext().unbindService(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playing_music_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_list:
                if (playService != null) {
                    // Hands the whole queue to the play list picker. The dialog closes whether or
                    // not the service is connected.
                    PlayListSelectFragment.startWithMusicList(getActivity(), (ArrayList<Music>) playService.getQueue());
                }
                dismiss();
                break;
            case R.id.iv_clear:
                if (playService != null) {
                    // Stops playback and empties the queue, then shows the empty state before
                    // dismissing.
                    playService.stopAndClear();
                }
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.toolbar.setVisibility(View.GONE);
                dismiss();
                break;
            case R.id.iv_shuffle:
                if (playService != null) {
                    // Only asks the service to switch; the icon changes when onPlayModeChanged
                    // arrives.
                    playService.switchPlayMode();
                }
                break;
            default:
                break;
        }
    }

    private void updatePlayModeIcon(PlayMode playMode) {
        // The icon's levels must follow the PlayMode enum order.
        binding.ivShuffle.setImageLevel(playMode.ordinal());
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        playService = ((PlayService.LocalBinder) service).getService();
        if (playService != null) {
            if (syncWithService) {
                savedPlayMode = playService.getDisplayMode();
                playService.setWidgetStyle(WidgetStyle.FLOAT_NO_CONTROLLER);
            }

            playService.addListener(this);
            updatePlayModeIcon(playService.getPlayMode());
            List<Music> queue = playService.getQueue();
            // A null or empty queue shows the empty view and hides the toolbar instead of the
            // list.
            if (queue != null && queue.size() > 0) {
                refreshList(queue);
            } else {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.toolbar.setVisibility(View.GONE);
            }
        }
    }

    private void refreshList(List<Music> queue) {
        adapter.setData(queue);
        adapter.notifyDataSetChanged();
        updateCurrentPosition(playService.getCurrentMusic());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onMusicChanged(Music music) {
        updateCurrentPosition(music);
    }

    @Override
    public void onPlayStarted() {
        if (playService != null) {
            updateCurrentPosition(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPlayPaused() {
        if (playService != null) {
            updateCurrentPosition(playService.getCurrentMusic());
        }
    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onBufferingUpdate(int progress) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayListChanged() {
        if (playService != null) {
            refreshList(playService.getQueue());
        }
    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {
        updatePlayModeIcon(playMode);
    }

    @Override
    public void onPlaybackStopped() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.toolbar.setVisibility(View.GONE);
        // dismiss can throw IllegalStateException once the fragment state has been saved; the
        // exception is caught and printed.
        if (isAdded()) {
            try {
                dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onVideoStopped() {

    }

    private void updateCurrentPosition(Music music) {
        if (playService == null) {
            return;
        }

        // Example: index 2 in a queue of 5 sets the label from 3 and 5. The row is highlighted as
        // active while playing or preparing.
        if (music != null) {
            int currentIndex = playService.getCurrentIndex();
            binding.tvPlaying.setText(getString(R.string.play_list_current_postion, currentIndex + 1,
                    playService.getQueue().size()));
            adapter.setPlayingPosition(currentIndex, playService.isPlaying2() || playService.isPreparing2());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (playService != null) {
            playService.playIndex(position);
        }
    }

    @Override
    public void onItemRemoveClick(View view, int position) {
        // Positions outside the adapter range are ignored. After removal, indexes may shift, so
        // the current position is refreshed.
        if (playService == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        playService.removeFromQueue(adapter.getItem(position));
        updateCurrentPosition(playService.getCurrentMusic());
    }
}
