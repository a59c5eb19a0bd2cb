/*
 * Shows the alarm ring list in a RecyclerView and tracks which entry is selected. setPresenter
 * must inject the presenter before onViewCreated, which uses it to start the ring query (release)
 * and the favorite-playlist query; their results come back through showRingList and showPlayList.
 * Tapping a row selects only that row, starts preview playback in the hosting RingActivity and
 * posts RingSelectedEvent. A SystemRingSelectedEvent clears every selection, and callers can read
 * the selection or preset it by path or by first row.
 */
package com.syrelia.playerfree.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.adapter.RingAdapter;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.alarm.event.RingSelectedEvent;
import com.syrelia.playerfree.alarm.event.SystemRingSelectedEvent;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.CommonRecyclerBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.musicstore.activity.PlayListDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RingFragment extends BaseFragment<CommonRecyclerBinding> implements View.OnClickListener,
        RingAdapter.OnRingClickListener, AlarmContract2.RingView {

    private RingAdapter ringAdapter;

    /**
     * This list is handed to the adapter when it is built, and every selection method scans it.
     */
    private List<RingModel> ringList = new ArrayList<>();

    /**
     * Optional callback that fires after each ring load, even an empty one.
     */
    private OnRingUpdateListener listener;
    private AlarmContract2.RingPresenter presenter;
    /**
     * Favorite playlist from loadPlayList. It stays null until that query finds one, and the
     * download button ignores taps while it is null.
     */
    private PlayList playList;

    public static RingFragment newInstance() {
        return new RingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not only while it is visible, so
        // system-ring events still clear the selection; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ringAdapter = new RingAdapter(R.layout.ring_item, ringList);
        ringAdapter.setOnRingClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(ringAdapter);
        binding.dlBtn.setOnClickListener(this);

        // Starts the async ring query, whose result arrives in showRingList on the main thread.
        // presenter must already be set or this throws.
        presenter.release();

        presenter.loadPlayList();

    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycler;
    }

    @Override
    public void setPresenter(AlarmContract2.RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRingsAndMusic(List<RingModel> ringModels, List<Music> musicList) {

    }

    /**
     * A null or empty result keeps the current rows instead of clearing them, but the button
     * visibility and the listener still run.
     */
    @Override
    public void showRingList(List<RingModel> ringModels) {
        if (ringModels != null && !ringModels.isEmpty()) {
            ringAdapter.replaceData(ringModels);
        }
        // The download entry's visibility is re-read from the app setting on every ring load.
        binding.dlBtn.setVisibility(AppSettings.isDownloadEnabled() ? View.VISIBLE : View.GONE);

        if (listener != null) {
            listener.onRingsUpdated();
        }
    }

    /**
     * Acts only when the tapped row is not already selected, so repeat taps don't restart
     * playback. Setting RingActivity.isStarted lets RingAdapter show the playing animation from
     * now on. The cast requires this fragment to be hosted by RingActivity.
     */
    @Override
    public void onClick(RingModel ringModel, int holderPosition) {
        if (!ringModel.isSelected()) {
            RingActivity.isStarted = true;

            selectRing(ringModel);
            ringAdapter.notifyDataSetChanged();
            ((RingActivity) getActivity()).playPath(ringModel.isRing(), ringModel.getUrl(), ringModel.isVideo());
        }
    }

    /**
     * Marks every model equal to the chosen one as selected and clears the rest, then broadcasts
     * RingSelectedEvent. The caller refreshes the adapter.
     */
    private void selectRing(RingModel selectedRing) {
        for (RingModel ringModel : ringList) {
            ringModel.setSelected(ringModel.equals(selectedRing));
        }

        EventBus.getDefault().post(new RingSelectedEvent());
    }

    @Subscribe
    public void onSystemSelected(SystemRingSelectedEvent event) {
        for (RingModel ringModel : ringList) {
            ringModel.setSelected(false);
        }
        ringAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected row in list order, or null when no row is selected.
     */
    public RingModel getSelectedRing() {
        RingModel selected = null;
        for (RingModel ringModel : ringList) {
            if (ringModel.isSelected()) {
                selected = ringModel;
                break;
            }
        }
        return selected;
    }

    /**
     * Marks the first row whose URL equals path and returns true. Other rows keep their flags, so
     * a caller that needs a single selection must clear them first. An empty path or no match
     * returns false without touching the adapter.
     */
    public boolean selectRingByPath(String path) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            for (RingModel ringModel : ringList) {
                if (!TextUtils.isEmpty(ringModel.getUrl()) && ringModel.getUrl().equals(path)) {
                    ringModel.setSelected(true);
                    ringAdapter.notifyDataSetChanged();
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Selects row 0 without clearing the other rows, and returns false when the list is empty.
     */
    public boolean selectFirstRing() {
        boolean result = false;
        if (!ringList.isEmpty()) {
            ringList.get(0).setSelected(true);
            ringAdapter.notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    public void setOnRingUpdateListener(OnRingUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnRingUpdateListener {
        void onRingsUpdated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dl_btn:
                if (playList != null) {
                    Intent intent = new Intent(getContext(), PlayListDetailActivity.class);
                    intent.putExtra("PLAY_LIST_DATA", playList);
                    startActivity(intent);
                    AnalyticsTracker.getInstance()
                            .trackEvent(getActivity(), "音乐闹钟", "点击入口", "进入喜欢引导的次数");
                }
                break;
        }
    }

    @Override
    public void showPlayList(PlayList playList) {
        // Only stored here; the download button reads it when clicked.
        this.playList = playList;
    }
}
