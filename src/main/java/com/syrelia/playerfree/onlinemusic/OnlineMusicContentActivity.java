/*
 * Shows the contents of one online music category in a two-column grid, skipping a leading number
 * of entries. onCreate first reads the title, the parcelled category data and the skip count from
 * the intent, then builds the toolbar and the adapter. The inner adapter shifts every row position
 * by that skip count. Tapping a cell opens either a YouTube list or a second-level list for its
 * entry and records an analytics event.
 */
package com.syrelia.playerfree.onlinemusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ItemContentMusicBinding;
import com.syrelia.playerfree.databinding.OnlineMusicContentBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.util.NavigationUtils;

import java.util.List;

public class OnlineMusicContentActivity extends BaseActivity<OnlineMusicContentBinding> {

    private OnlineMusicContentAdapter adapter;
    private OnlineMusicBean.OnlineTypeData typeData;
    private String title;
    /**
     * Number of leading contents hidden from the grid; it stays 0 unless a title extra is present,
     * and then defaults to 6 when its own extra is missing.
     */
    private int sheildCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_music_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupToolbarAndList();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("KEY_TITLE_CONTENT_ACTIVITY");
        typeData = intent.getParcelableExtra("KEY_LIST_CONTENT_ACTIVITY");
        // The skip count is read only when a title was passed, so an intent without a title shows
        // every entry.
        if (title != null) {
            sheildCount = intent.getIntExtra("KEY_SHEILD_COUNT_ACTIVITY", 6);
        }
    }

    private void setupToolbarAndList() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title == null ? "" : title);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A missing parcel is replaced by an empty object so the adapter can be built;
        // getItemCount then returns 0 if its contents list is null.
        if (this.typeData== null) {
            this.typeData = new OnlineMusicBean.OnlineTypeData();
        }
        adapter = new OnlineMusicContentAdapter(this.typeData);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.includeOnlineMusic.recyclerView.setLayoutManager(layoutManager);
        binding.includeOnlineMusic.recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();;
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        }
    }

    /**
     * Shares the activity's category object and lists its contents from index sheildCount onward.
     */
    class OnlineMusicContentAdapter extends RecyclerView.Adapter {

        private OnlineMusicBean.OnlineTypeData typeData;

        public OnlineMusicContentAdapter(OnlineMusicBean.OnlineTypeData typeData) {
            this.typeData = typeData;
        }

        public ContentViewHolder createItemHolder(ViewGroup parent, int viewType) {
            ContentViewHolder holder = null;
            ItemContentMusicBinding contentMusicBinding = ItemContentMusicBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            holder = new ContentViewHolder(contentMusicBinding);
            return holder;
        }

        public void bindItem(ContentViewHolder viewHolder, int position) {
            viewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ContentViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            if (typeData == null) {
                return 0;
            }
            List<OnlineSecondType> contents = typeData.getContents();
            if (contents == null) {
                return 0;
            }
            int size = contents.size();
            // Rows are the contents left after skipping: 10 contents with a skip count of 6 give 4
            // rows, showing indices 6 to 9; a skip count equal to or above the size gives none.
            return size > sheildCount ? (size - sheildCount) : 0;
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {

            ItemContentMusicBinding binding;

            public ContentViewHolder(ItemContentMusicBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            public void bind(int position) {
                // Turns the row position back into a content index, so row 0 with a skip count of
                // 6 reads index 6; getItemCount keeps the sum below the size, so the clamp to the
                // last entry only guards.
                position += sheildCount;
                int size = typeData.getContents().size();
                position = size > position ? position : size - 1;
                // Final so the click listener below can capture this row's entry.
                final OnlineSecondType secondType = typeData.getContents().get(position);
                binding.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry with exactly one playlist opens it directly at index 0, and any
                        // other count opens the second-level list; both paths log the same event
                        // with the entry title.
                        if (secondType.getPlayListData().size() == 1) {
                            NavigationUtils.openYouTubeList(OnlineMusicContentActivity.this.binding.getRoot().getContext(), secondType, 0);
                            AnalyticsTracker.getInstance().trackEvent(OnlineMusicContentActivity.this.getApplicationContext(), "在线音乐(YouTube)", "点击入口", secondType.getTitle());
                        } else {
                            NavigationUtils.openOnlineSecondList(OnlineMusicContentActivity.this.binding.getRoot().getContext(), secondType);
                            AnalyticsTracker.getInstance().trackEvent(OnlineMusicContentActivity.this.getApplicationContext(), "在线音乐(YouTube)", "点击入口", secondType.getTitle());
                        }

                    }
                });
                binding.musicNameTv.setText(secondType.getTitle());
                // Glide loads the cover image into this cell with a cross-fade.
                Glide.with(binding.getRoot())
                        .load(secondType.getImg())
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .into(binding.musicImg);
            }
        }
    }

}
