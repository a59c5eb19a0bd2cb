/*
 * A settings screen fills a LanguageAdapter with Country entries from SettingsManager and shows
 * them in a vertical list. Each row is a LanguageHolder that shows the country name and a check
 * mark. A row tap looks up the Country by its adapter position, saves it, starts PreloadService
 * with the init action and finishes the activity.
 */
package com.syrelia.playerfree.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.Country;
import com.syrelia.playerfree.databinding.ActivityChangeLanguageBinding;
import com.syrelia.playerfree.databinding.HolderChangeLanguageBinding;
import com.syrelia.playerfree.service.PreloadService;

/**
 * Lists the system language and the supported languages. A tap stores the pick in
 * SettingsManager, reloads the online-music config in that language and closes the screen.
 */
public class ChangeLanguageActivity extends BaseActivity<ActivityChangeLanguageBinding> {

    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the base class's setup sees it.
        fullScreen = false;
        super.onCreate(savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new LanguageAdapter();
        // The list comes from SettingsManager, and each Country carries its own checked flag, so
        // the current pick is marked without extra work here.
        adapter.setData(SettingsManager.getInstance().getCountries(this));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the adapter position of the tapped row, so the item saved is the
                // one that row shows.
                SettingsManager.getInstance().setCountry(adapter.getItem(position));
                Intent intent = new Intent(ChangeLanguageActivity.this, PreloadService.class);
                // PreloadService is started rather than bound, so its work keeps running after
                // this activity finishes on the next line.
                intent.setAction("INIT_APPLICATION");
                startService(intent);
                finish();
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_language;
    }

    static class LanguageAdapter extends BaseRecyclerAdapter<Country> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageHolder(HolderChangeLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The base class binding runs first, and then the holder fills in the row from the
            // Country at this position.
            bindHolder((BaseViewHolder2) holder, position);
            ((LanguageHolder) holder).bind(getItem(position));
        }
    }

    static class LanguageHolder extends BaseViewHolder2<Country, HolderChangeLanguageBinding> {

        LanguageHolder(HolderChangeLanguageBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Country item) {
            super.bind(item);
            binding.tvName.setText(item.getCountryName());
            // The check box only shows the item's flag; tapping is handled by the adapter's item
            // click, not by this view.
            binding.checkBox.setChecked(item.isChecked());
        }
    }
}
