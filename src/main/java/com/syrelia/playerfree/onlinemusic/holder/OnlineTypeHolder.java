/*
 * Binds one section of the online music page: a title, an optional more arrow, and a nested
 * RecyclerView of second-level entries whose layout follows the section's style and line count.
 * bind copies the entries into a list owned by the holder, so an ad entry can be spliced in
 * without touching the section data, then hands that list to a fresh adapter. When ads are on but
 * none has loaded yet, a callback rebuilds the list with the ad once one arrives.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicLayoutBinding;
import com.syrelia.playerfree.mainpage.SpacingItemDecoration;
import com.syrelia.playerfree.net.onlinemodel.AdSecondType;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.onlinemusic.OnlineMusicContentActivity;
import com.syrelia.playerfree.onlinemusic.OnlineSecondTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineTypeHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineMusicLayoutBinding> {

	/**
	 * Passed to each new adapter as its alternate-layout switch.
	 */
	private boolean autoScroll = false;
	/**
	 * When set, each bind adds an ad entry to the list, now or after the ad loads.
	 */
	private boolean showAds = false;
	private int remainingCount;
	private OnlineSecondTypeAdapter adapter;
	/**
	 * Copy of the section entries plus any ad entry, reused and cleared across binds.
	 */
	private List<OnlineSecondType> secondTypes;
	/**
	 * Kept so the next bind can remove it; without that, a recycled holder would stack one spacing
	 * on top of another.
	 */
	private SpacingItemDecoration itemDecoration;

	public OnlineTypeHolder(ItemOnlineMusicLayoutBinding itemView, boolean autoScroll, boolean showAds) {
		super(itemView);

		this.autoScroll = autoScroll;
		this.showAds = showAds;
	}

	@Override
	public void bind(final OnlineMusicBean.OnlineTypeData data) {
		super.bind(data);

		remainingCount = 6;
		adapter = new OnlineSecondTypeAdapter(remainingCount);
		adapter.setUseAlternateLayout(autoScroll);

		binding.musicItemRecyclerView.setFocusableInTouchMode(false);
		binding.musicItemRecyclerView.requestFocus();
		if (itemDecoration != null) {
			binding.musicItemRecyclerView.removeItemDecoration(itemDecoration);
		}

		// Style 2 gives a vertical two-column grid. Otherwise, lineNum 1 gives a horizontal list,
		// lineNum 3 a horizontal grid of three rows, and zero or a negative count a horizontal
		// grid of one row.
		if (data.getStyle() == 2) {
			binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
			binding.musicItemRecyclerView.addItemDecoration(itemDecoration = new SpacingItemDecoration(1, 0,
					(int) context.getResources().getDimension(R.dimen.text_miduml_margin)));
			binding.musicItemRecyclerView.setAdapter(adapter);
		} else if (data.getLineNum() == 1) {
			binding.musicItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
			binding.musicItemRecyclerView.addItemDecoration(itemDecoration = new SpacingItemDecoration(1, 0,
					(int) context.getResources().getDimension(R.dimen.text_miduml_margin)));
			binding.musicItemRecyclerView.setAdapter(adapter);
		} else if (data.getLineNum() > 1) {
			binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, data.getLineNum(), GridLayoutManager.HORIZONTAL, false));
			binding.musicItemRecyclerView.addItemDecoration(itemDecoration = new SpacingItemDecoration(data.getLineNum(), 0,
					(int) context.getResources().getDimension(R.dimen.text_miduml_margin)));
			binding.musicItemRecyclerView.setAdapter(adapter);
		} else {
			binding.musicItemRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
			binding.musicItemRecyclerView.addItemDecoration(itemDecoration = new SpacingItemDecoration(1, 0,
					(int) context.getResources().getDimension(R.dimen.text_miduml_margin)));
			binding.musicItemRecyclerView.setAdapter(adapter);
		}

		copySecondTypes(data);
		if (showAds) {
			remainingCount--;
			loadAds();
		}

		adapter.setData(secondTypes);
		adapter.notifyDataSetChanged();

		if (data.getTitle() != null) {
			binding.musicTypeTv.setText(data.getTitle());
		}

		// The arrow appears only when there are more than two entries, and a tap on the title
		// forwards to it while it is visible; INVISIBLE rather than GONE keeps the arrow's space
		// in the header row.
		if (data != null && data.getContents() != null && data.getContents().size() > 2) {
			binding.musicTypeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (binding.itemRightImg.getVisibility() == View.VISIBLE) {
						binding.itemRightImg.performClick();
					}
				}
			});
			binding.itemRightImg.setVisibility(View.VISIBLE);
			binding.itemRightImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full section page with the title, the section object and a count
					// of 0.
					Intent toMore = new Intent(context, OnlineMusicContentActivity.class);
					toMore.putExtra("KEY_TITLE_CONTENT_ACTIVITY", data.getTitle());
					toMore.putExtra("KEY_LIST_CONTENT_ACTIVITY", data);
					toMore.putExtra("KEY_SHEILD_COUNT_ACTIVITY", 0);
					context.startActivity(toMore);
				}
			});
		} else {
			binding.itemRightImg.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Starts from a fresh copy on every call, so repeated binds or the ad callback never stack a
	 * second ad entry; null contents leave the list empty.
	 */
	private void copySecondTypes(OnlineMusicBean.OnlineTypeData data) {
		if (secondTypes == null) {
			secondTypes = new ArrayList<>();
		} else {
			secondTypes.clear();
		}

		if (data.getContents() != null) {
			secondTypes.addAll(data.getContents());
		}
	}

	/**
	 * Without an ad manager nothing is added; a loaded ad is inserted at once, and otherwise the
	 * callback updates the list and adapter later.
	 */
	private void loadAds() {
		if (FreeMusicPlusApplication.adsManager != null) {

			if (FreeMusicPlusApplication.adsManager.isLoaded()) {
				insertAdItem(secondTypes);
			} else {
				// Rebuild the list with the ad item once the ad has loaded
				FreeMusicPlusApplication.adsManager.addActionCallback(new AdEventsListenerHolder.ActionCallback() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();

						copySecondTypes(item);
						insertAdItem(secondTypes);
						adapter.setData(secondTypes);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * The ad takes the fifth slot when there are more than four entries, or goes at the end
	 * otherwise: six entries put it at index 4 in a list of seven, and three entries put it at
	 * index 3.
	 */
	private void insertAdItem(List<OnlineSecondType> secondTypes) {
		if (secondTypes.size() > 4) {
			secondTypes.add(4, new AdSecondType(true));
		} else {
			secondTypes.add(new AdSecondType(true));
		}
	}

}
