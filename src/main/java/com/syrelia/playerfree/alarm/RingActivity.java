/*
 * Lets the user pick an alarm ring from two tabs, local music and system sounds, and returns the
 * choice as a RingModel. onCreate reuses or creates the two list fragments, gives each a presenter
 * over one shared data source, and binds PlayService so rings can be previewed. Video rings are
 * drawn on a TextureView, whose surface is attached once both the surface and the service exist.
 * When both lists report loaded, checkReady reselects the ring given by the caller's URL. Back and
 * Up always finish with RESULT_OK and the selected ring, which may be null.
 */
package com.syrelia.playerfree.alarm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.adapter.TabPagerAdapter;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.RingBinding;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

public class RingActivity extends BaseActivity<RingBinding>
        implements ServiceConnection, RingListFragment.RingListCallback, RingFragment.OnRingUpdateListener, PlaybackListener {

    /**
     * Static, so it is shared across instances; onCreate resets it to false.
     */
    public static boolean isStarted;

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;

    private RingListFragment localFragment;
    private RingFragment systemFragment;

    private TabPagerAdapter pagerAdapter;

    /**
     * URL of the alarm's current ring, which checkReady uses to preselect it; pagerIndex is the
     * tab to open.
     */
    private String path = "";
    private int pagerIndex = 0;

    private PlayService playService;
    private boolean serviceBound;

    /**
     * Set by the two load callbacks; checkReady acts only once both are true.
     */
    private boolean localLoaded;
    private boolean systemLoaded;

    public static final String KEY_RING_MODEL = "KEY_RING_MODEL";
    private static final String KEY_PATH = "KEY_PATH";
    public static final String KEY_PAGER = "KEY_PAGER";

    private SurfaceTexture surfaceTexture;


    public static void start(Activity activity, int requestCode, String ringUrl, int pagerIndex) {
        Intent intent = new Intent(activity, RingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, ringUrl);
        bundle.putInt(KEY_PAGER, pagerIndex);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        // Both values come from start; a missing page index falls back to tab 0.
        path = bundle.getString(KEY_PATH);
        pagerIndex = bundle.getInt(KEY_PAGER, 0);

        RingDataSourceImpl dataSource = new RingDataSourceImpl(RingActivity.this);

        // Tags from getFragmentTag for item ids 1 and 0 find fragments restored after recreation,
        // so those are reused rather than created twice. Id 0 is the local list and id 1 the
        // system list, matching their order in fragments.
        systemFragment = (RingFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.ring_viewPager, 1L));
        if (systemFragment == null) {
            systemFragment = RingFragment.newInstance();
        }

        localFragment = (RingListFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.ring_viewPager, 0L));
        if (localFragment == null) {
            localFragment = RingListFragment.create();
        }

        fragments = new ArrayList<>();
        fragments.add(localFragment);
        fragments.add(systemFragment);

        titles.add(getString(R.string.ring_local_music));
        titles.add(getString(R.string.ring_system_music));

        binding.ringTab.setupWithViewPager(binding.ringViewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        binding.ringViewPager.setAdapter(pagerAdapter);

        // Both presenters share one data source; neither is kept in a field here.
        new RingListPresenter(localFragment, dataSource);
        new RingListPresenter(systemFragment, dataSource);

        systemFragment.setOnRingUpdateListener(RingActivity.this);
        localFragment.setCallback(RingActivity.this);

        binding.ringViewPager.setCurrentItem(pagerIndex);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        //绑定播放服务
        Intent intent1 = new Intent(RingActivity.this, PlayService.class);
        bindService(intent1, this, Context.BIND_AUTO_CREATE);
        // Recorded so onDestroy unbinds exactly once.
        serviceBound = true;

        isStarted = false;

        setupTextureView();
    }

    private void setupTextureView() {
        binding.alarmTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The surface is kept so it can still be attached if the service connects after
                // the texture becomes available.
                RingActivity.this.surfaceTexture = surfaceTexture;
                attachSurface(RingActivity.this.surfaceTexture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                RingActivity.this.surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    private void attachSurface(SurfaceTexture surfaceTexture) {
        // Attaches only when both the service and a surface exist. It is called from the surface,
        // service and refresh callbacks, so whichever arrives last completes the link.
        if (playService != null && surfaceTexture != null) {
            playService.setVideoSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ring;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // The local tab's selection wins; the system tab's selection is used only when the local
        // tab has none.
        RingModel model = localFragment.getSelectedRing();
        if (model == null) {
            model = systemFragment.getSelectedRing();
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_RING_MODEL, model);

        // RESULT_OK is sent even with a null model; AlarmEditActivity skips null rings and keeps
        // the alarm's old ring.
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onRingsUpdated() {
        localLoaded = true;
        checkReady();
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onStateChanged() {
        systemLoaded = true;
        checkReady();
    }

    // 两个列表都加载完后按当前路径选中铃声，找不到时选第一个
    private void checkReady() {
        if (systemLoaded && localLoaded) {
            // Tries in turn: the local ring matching the URL, the system ring matching the path,
            // the first local ring, then the first system ring. When all four fail, nothing more
            // is done.
            if (!localFragment.selectRingByUrl(path)) {
                if (!systemFragment.selectRingByPath(path)) {
                    if (!localFragment.selectFirstRing()) {
                        if (!systemFragment.selectFirstRing()) {

                        }
                    }
                }
            }
        }
    }

    public void playPath(boolean isUri, String path, boolean isVideo) {
        if (playService != null) {
            // The texture view is shown only for video, and playback starts only while the service
            // is connected; otherwise the call does nothing.
            binding.alarmTexture.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // isUri picks between the service's URI player and its file-path player.
            if (isUri) {
                playService.playUri(path);
            } else {
                playService.playPath(path);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        playService = ((PlayService.LocalBinder) iBinder).getService();
        // Registers this activity for playback callbacks, then attaches a surface that may have
        // become available before the connection.
        playService.setPlaybackListener(this);
        attachSurface(surfaceTexture);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        playService = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playService != null) {
            // Playback is stopped and the listener removed before unbinding, so the service no
            // longer calls into a destroyed activity.
            playService.stopPlayback();
            playService.setPlaybackListener(null);
        }
        if (serviceBound) {
            serviceBound = false;
            unbindService(this);
        }
    }

    /**
     * Reattaches the stored surface, if there is one, to the service on request.
     */
    @Override
    public void refreshSurface() {
        attachSurface(surfaceTexture);
    }
}
