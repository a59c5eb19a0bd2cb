/*
 * Shows a bar for the current track by binding to PlayService in onCreate and unbinding in
 * onDestroy. Once connected, it registers itself as a listener and fills the banner from the
 * current music. Later service callbacks update the title, artist, cover, play button and progress
 * bar. Resume and pause switch the service's widget style between BANNER and FLOAT. Clicks toggle
 * playback, open the queue dialog or open the player screen.
 */
package com.syrelia.playerfree.mainpage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.FragmentPlayerBannerBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.play.PlayingMusicDialog;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;

import java.util.List;

/**
 * 播放条Fragment，绑定PlayService显示当前播放的音乐
 *
 */

public class PlayerBannerFragment extends BaseFragment<FragmentPlayerBannerBinding>
        implements ServiceConnection, View.OnClickListener, PlayServiceListener {

    /**
     * Null until onServiceConnected; the lifecycle methods, updateBanner and togglePlayback check
     * it before use.
     */
    private PlayService playService;

    public static PlayerBannerFragment newInstance() {
        PlayerBannerFragment fragment = new PlayerBannerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here and unbinding in onDestroy keeps the connection for the fragment's whole
        // life, not only while it is visible.
        bindPlayService();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playService != null) {
            // While resumed the service uses the banner style; onPause sets FLOAT again.
            playService.setWidgetStyle(WidgetStyle.BANNER);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.FLOAT);
        }
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running, so binding works before any
        // playback has started.
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.ivPlayContainer.setOnClickListener(this);
        binding.ivPlayList.setOnClickListener(this);
        binding.playBanner.setOnClickListener(this);
        // The default cover shows until updateBanner loads the track's own cover.
        loadCover();
    }

    private void loadCover() {
        // Integer.valueOf makes Glide treat the value as a drawable resource id; the cross-fade
        // covers the swap to a real cover.
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_default_video_small)).transition(new DrawableTransitionOptions().crossFade()).into(binding.ivCover);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playService != null) {
            // The listener is removed before unbinding so the service stops calling into this
            // destroyed fragment.
            playService.removeListener(this);
        }
        getContext().unbindService(this);
    }

    private void openPlayActivity() {
        PlayActivity.start2(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player_banner;
    }

    private void updateBanner(Music music) {
        // With no service or no current music the banner keeps whatever it showed before.
        if (null == playService) {
            return;
        }
        if (null == music) {
            return;
        }
        binding.playBanner.setEnabled(true);
        // Max is set before progress so the new position is not clamped by the old max; when not
        // playing both are 0, and onPlayStarted later sets the max.
        binding.progressBar.setMax(playService.isPlaying2() ? playService.getDuration() : 0);
        binding.progressBar.setProgress(playService.isPlaying2() ? playService.getPosition() : 0);
        // Clears the previous track's buffering; onBufferingUpdate fills it again.
        binding.progressBar.setSecondaryProgress(0);
        binding.tvTitle.setText(music.getTitle());
        Glide.with(this).load(CoverUtils.getCoverImage(music))
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DisplayUtils.dpToPx(4.0F)))
                        .error(R.drawable.ic_default_video_small)
                        .placeholder(R.drawable.ic_default_video_small))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.ivCover);
        // A video hides the cover unless paused; audio always shows it.
        if (music.getMusicType() == Music.MusicType.VIDEO) {
            if (!playService.isPaused2()) {
                binding.ivCover.setVisibility(View.INVISIBLE);
            } else {
                binding.ivCover.setVisibility(View.VISIBLE);
            }
        } else {
            binding.ivCover.setVisibility(View.VISIBLE);
        }
        // The artist name arrives through an observer, so tvArtist may be set after the rest of
        // the banner.
        music.getArtistNameRx().subscribe(new SimpleObserver<String>() {
            @Override
            public void onNext(String artistName) {
                super.onNext(artistName);
                binding.tvArtist.setText(artistName);
            }
        });
        // Preparing counts as playing, so the button stays selected while a track loads.
        if (playService.isPlaying2() || playService.isPreparing2()) {
            binding.ivPlay.setSelected(true);
        } else {
            binding.ivPlay.setSelected(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a PlayService.LocalBinder is used; any other binder leaves playService null.
        if (service instanceof PlayService.LocalBinder) {
            playService = ((PlayService.LocalBinder) service).getService();
            if (null != playService) {
                playService.setWidgetStyle(WidgetStyle.BANNER);
                playService.addListener(this);
                // Listener first, then the banner, so the current track shows at once and later
                // changes arrive through callbacks.
                updateBanner(playService.getCurrentMusic());
                List<Music> musicList = playService.getQueue();
                // This runs after updateBanner, so an empty or null queue overrides the enabled
                // state it set and taps on the banner are ignored.
                if (null == musicList || musicList.isEmpty()) {
                    binding.playBanner.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onMusicChanged(Music music) {
        updateBanner(music);
    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {

    }

    @Override
    public void onPlayStarted() {
        binding.ivPlay.setSelected(true);
        // Once playback starts a video hides its cover; progress itself comes later through
        // onProgressUpdate.
        Music music = playService.getCurrentMusic();
        if (music != null && music.getMusicType() == Music.MusicType.VIDEO) {
            binding.ivCover.setVisibility(View.INVISIBLE);
        }
        binding.progressBar.setMax(playService.getDuration());
        binding.progressBar.setSecondaryProgress(0);
    }

    @Override
    public void onPlayPaused() {
        binding.ivPlay.setSelected(false);
        Music music = playService.getCurrentMusic();
        if (music != null && music.getMusicType() == Music.MusicType.VIDEO) {
            binding.ivCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlaybackStopped() {
        // Returns the banner to its empty state: blank text, zero progress, default cover,
        // disabled and unselected.
        binding.tvTitle.setText("");
        binding.tvArtist.setText("");
        binding.progressBar.setProgress(0);
        loadCover();
        binding.playBanner.setEnabled(false);
        binding.ivPlay.setSelected(false);
    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onProgressUpdate(int progress) {
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int progress) {
        // progress is a percentage; a report of zero is skipped, so it never clears the buffer bar.
        if (progress > 0) {
            // Example: max 200000 and progress 50 give 200000 * 50 / 100 = 100000.
            binding.progressBar.setSecondaryProgress(binding.progressBar.getMax() * progress / 100);
        }
    }

    @Override
    public void onPrepared() {
        // A newly prepared track starts at zero progress.
        binding.progressBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        // Play/pause and playlist taps are also reported to AnalyticsTracker; a banner tap is not.
        switch (v.getId()) {
            case R.id.iv_play_container:
                togglePlayback();
                AnalyticsTracker.getInstance().trackEvent(getContext(), "播放banner", "点击入口", "播放暂停");
                break;
            case R.id.iv_play_list:
                showPlaylist();
                AnalyticsTracker.getInstance().trackEvent(getContext(), "播放banner", "点击入口", "播放列表");
                break;
            case R.id.play_banner:
                openPlayActivity();
                break;
            default:
                break;
        }
    }

    private void showPlaylist() {
        // Shown on the activity's fragment manager with an empty tag.
        PlayingMusicDialog.newInstance().show(getActivity().getSupportFragmentManager(), "");
    }

    private void togglePlayback() {
        if (null != playService) {
            // Does nothing until the service has connected.
            playService.togglePlayPause();
        }
    }
}
