/*
 * Lists the alarm rings a presenter supplies and marks the chosen one through each RingModel's
 * selected flag. setPresenter must be called before the view is created, because onViewCreated
 * asks the presenter for the rings and the play list, and results come back through
 * showRingsAndMusic and showPlayList. Tapping an unselected ring selects it, posts
 * SystemRingSelectedEvent and plays it through the host RingActivity, while a RingSelectedEvent
 * clears every selection here. The empty and filled states swap the list, the empty view and the
 * download buttons.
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
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RingListFragment extends BaseFragment<CommonRecyclerBinding> implements View.OnClickListener,
        RingAdapter.OnRingClickListener, AlarmContract2.RingView {
    private AlarmContract2.RingPresenter presenter;
    /**
     * Backs the adapter; the selection methods below read this list.
     */
    private List<RingModel> ringModels = new ArrayList<>();
    private RingAdapter adapter;
    /**
     * Optional; told whenever the empty or filled state is applied.
     */
    private RingListCallback callback;
    /**
     * Null until the presenter calls showPlayList; the download buttons do nothing until then.
     */
    private PlayList playList;
    private List<Music> musicList;

    public static RingListFragment create() {
        return new RingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; needed for onSystemSelected.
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
        adapter = new RingAdapter(R.layout.ring_item, ringModels);
        adapter.setOnRingClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        binding.dlBtn.setOnClickListener(this);
        binding.ringEmptyDlBtn.setOnClickListener(this);
        binding.ringRescan.setOnClickListener(this);
        // The presenter must already be set, or this line throws NullPointerException.
        presenter.loadRingList();
        presenter.loadPlayList();
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void setPresenter(AlarmContract2.RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRingsAndMusic(List<RingModel> models, List<Music> music) {

        // A null or empty list shows the empty state and leaves the adapter's previous rows and
        // musicList untouched.
        if (ListUtils.isNullOrEmpty(models)) {
            updateVisibility(true);
        } else {
            musicList = music;
            adapter.replaceData(models);
            updateVisibility(false);
        }
    }

    @Override
    public void showRingList(List<RingModel> list) {
    }

    @Override
    public void showPlayList(PlayList playList) {
        this.playList = playList;
    }

    private void updateVisibility(boolean empty) {
        // The callback runs before the views change.
        if (callback != null) {
            callback.onStateChanged();
        }
        // With downloads enabled, the top download button shows only when there are rings and the
        // empty-state one only when there are none; with downloads disabled, neither shows.
        binding.dlBtn.setVisibility(empty || !AppSettings.isDownloadEnabled() ? View.GONE : View.VISIBLE);
        binding.ringEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.ringEmptyDlBtn.setVisibility(empty && AppSettings.isDownloadEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_recycler;
    }

    @Override
    public void onClick(RingModel ringModel, int position) {
        // Tapping the ring already selected does nothing.
        if (!ringModel.isSelected()) {
            RingActivity.isStarted = true;
            selectRing(ringModel);
            // Redraws the new selection; the following call requires the host to be a
            // RingActivity, which plays the ring's URL.
            adapter.notifyDataSetChanged();
            ((RingActivity)getActivity()).playPath(ringModel.isRing(), ringModel.getUrl(),ringModel.isVideo());
        }
    }

    private void selectRing(RingModel ringModel) {
        for (RingModel model : ringModels) {
            // Selection by equals: every model equal to the tapped one becomes selected and all
            // others are cleared.
            model.setSelected(model.equals(ringModel));
        }
        EventBus.getDefault()
                .post(new SystemRingSelectedEvent());
    }

    @Subscribe
    public void onSystemSelected(RingSelectedEvent event) {
        // Clears all selections, so getSelectedRing returns null until another select call.
        for (RingModel model : ringModels) {
            model.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected model in list order, or null.
     */
    public RingModel getSelectedRing() {
        for (RingModel model : ringModels) {
            if (model.isSelected()) {
                return model;
            }
        }
        return null;
    }

    /**
     * Marks the first ring whose URL equals ringUrl without clearing others; returns false for an
     * empty URL or no match.
     */
    public boolean selectRingByUrl(String ringUrl) {
        if (!TextUtils.isEmpty(ringUrl)) {
            for (RingModel model : ringModels) {
                if (!TextUtils.isEmpty(model.getUrl()) && model.getUrl().equals(ringUrl)) {
                    model.setSelected(true);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the first ring in the list without clearing others; returns false when the list is
     * empty.
     */
    public boolean selectFirstRing() {
        if (!ringModels.isEmpty()) {
            ringModels.get(0).setSelected(true);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void setCallback(RingListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dl_btn || v.getId() == R.id.ring_empty_dl_btn) {
            // Both download buttons open the play list detail screen.
            if (playList != null) {
                Intent intent = new Intent(getContext(), PlayListDetailActivity.class);
                intent.putExtra("PLAY_LIST_DATA", playList);
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "音乐闹钟", "点击入口", "进入喜欢引导的次数");
            }
        } else if (v.getId() == R.id.ring_rescan) {
            startActivity(new Intent(getActivity(), LocalScanActivity.class));
        }
    }

    /**
     * Implemented by the host to react when the ring list switches between empty and filled.
     */
    public interface RingListCallback {
        void onStateChanged();
    }
}
