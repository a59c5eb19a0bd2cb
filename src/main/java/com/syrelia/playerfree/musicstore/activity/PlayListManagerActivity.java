package com.syrelia.playerfree.musicstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.listener.DragStartListener;
import com.syrelia.playerfree.base.recyclerview.listener.ItemTouchHelperCallback;
import com.syrelia.playerfree.databinding.PlaylistManagerBinding;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.musicstore.adapter.EditableAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class PlayListManagerActivity extends BaseActivity<PlaylistManagerBinding>
        implements DragStartListener {
    private EditableAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private PlayList playList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setupToolbar, which reads the playlist for the title.
        readIntentData();

        setupToolbar();

        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist_manager;
    }

    private void setupToolbar() {
        if (playList != null) {
            binding.toolbar.setTitle(playList.getDisPlayName(getApplicationContext()));
        }
        setSupportActionBar(binding.toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            playList = intent.getParcelableExtra("PLAY_LIST_DATA");
        }

        // finish() does not end onCreate, so setupToolbar and setupRecyclerView still run, and
        // both guard against a null playlist.
        if (playList == null) {
            finish();
            CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
        }
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity as its DragStartListener, so it can ask onStartDrag
        // to begin a drag on a row.
        adapter = new EditableAdapter(DaoManager.getInstance().getDaoSession(), this);

        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        // Rows load in ascending play order, the same order the detail screen uses for lists other
        // than recent plays. The user therefore reorders what was shown.
        if (playList != null) {
            DaoManager.getInstance().getDaoSession()
                    .getPlayMusicTableDao().queryBuilder()
                    .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                    .orderAsc(PlayMusicTableDao.Properties.PlayMusicOrder)
                    .rx()
                    .list()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<List<PlayMusicTable>>() {
                        @Override
                        public void onNext(List<PlayMusicTable> musics) {
                            super.onNext(musics);
                            adapter.setData(musics);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Starts dragging the given item.
     *
     * @param viewHolder The holder of the view which is being dragged by the user.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Relies on itemTouchHelper, which setupRecyclerView creates during onCreate.
        itemTouchHelper.startDrag(viewHolder);
    }
}
