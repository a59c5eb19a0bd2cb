/*
 * Shows hot keywords as tags in a TagFlowLayout and handles taps on them. The constructor builds
 * the tags from a comma-separated preference string and falls back to a string array resource when
 * that yields no entries. When a preference flag is on, promoted words are fetched over the
 * network and inserted as selected tags. Tapping a selected tag opens a web search URL. Tapping
 * any other tag passes the word to the adapter's SearchCallback. setAdapter must run before a
 * plain tag is tapped, since that path reads keywordAdapter.
 */
package com.syrelia.playerfree.search.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemKeywordParentBinding;
import com.syrelia.playerfree.data.NamedItem;
import com.syrelia.playerfree.data.SectionItem;
import com.syrelia.playerfree.net.ApiFactory;
import com.syrelia.playerfree.net.model.ApiResponse;
import com.syrelia.playerfree.net.model.HotWordList;
import com.syrelia.playerfree.observer.EmptyObserver;
import com.syrelia.playerfree.search.SearchCallback;
import com.syrelia.playerfree.search.adapter.KeywordTagCreator;
import com.syrelia.playerfree.search.adapter.SearchResultAdapter;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.widget.TagFlowLayout;
import com.syrelia.playerfree.widget.TagViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchKeywordHolder extends BaseViewHolder2<SectionItem, ItemKeywordParentBinding> implements
        TagFlowLayout.OnTagClickListener {

    private SearchResultAdapter keywordAdapter;
    private KeywordTagCreator hotWordAdapter;

    public SearchKeywordHolder(ItemKeywordParentBinding binding) {
        super(binding);
        // The fetch result arrives later through the main-thread scheduler, after hotWordAdapter
        // is set below; onNext still checks it for null.
        loadAds();
        String hotword = Prefs.getString("HOT_WORD_DATA", "");
        String[] hotwords = null;
        if (!TextUtils.isEmpty(hotword)) {
            hotwords = hotword.split(",");
        }
        // Splitting a string of only commas gives an empty array, so ",," also falls back to the
        // resource list.
        if (hotwords == null || hotwords.length <= 0) {
            hotwords = context.getResources().getStringArray(R.array.hotword);
        }
        List<NamedItem> items = new ArrayList<>();
        for (String word : hotwords) {
            // Empty pieces are skipped and kept ones trimmed, so "a,, b" yields tags "a" and "b".
            if (!TextUtils.isEmpty(word)) {
                items.add(new NamedItem(word.trim()));
            }
        }

        hotWordAdapter = new KeywordTagCreator(items);
        this.binding.tagFlowLayout.setAdapter(hotWordAdapter);
        this.binding.tagFlowLayout.setOnTagClickListener(this);
    }

    // Mixes two randomly picked promoted words into the hot word tags
    private void loadAds() {
        // Promoted words are fetched only when the HOT_WORD_ADS preference is true.
        boolean hotAds = Prefs.getBoolean("HOT_WORD_ADS", false);
        if (hotAds) {
            ApiFactory.createApi(context.getApplicationContext())
                    .getHotwordContents(32)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver<ApiResponse<HotWordList>>() {
                        @Override
                        public void onNext(ApiResponse<HotWordList> apiResponse) {
                            super.onNext(apiResponse);
                            // Any response other than code 200 leaves the tags unchanged.
                            if (apiResponse == null || apiResponse.getCode() != 200) {
                                return;
                            }
                            HotWordList data = apiResponse.getData();
                            if (hotWordAdapter != null && data != null
                                    && data.getHotwords() != null
                                    && data.getHotwords().size() > 1) {
                                Random random = new Random();
                                // Each pick is random and inserted at index 3, so the second lands
                                // before the first; with tags [a,b,c,d] and picks x then y the
                                // list becomes [a,b,c,y,x,d].
                                for (int i = 0; i < 2; i++) {
                                    int r = random.nextInt(data.getHotwords().size());
                                    HotWordList.HotWord hotword = data.getHotwords().get(r);
                                    NamedItem namedItem = new NamedItem(hotword.getKeyword());
                                    // The selected flag marks promoted words, and onTagClick uses
                                    // it to choose the web search path.
                                    namedItem.setSelected(true);
                                    List<NamedItem> items = hotWordAdapter.getItems();
                                    // Lists with three or fewer tags get no promoted words.
                                    if(items != null && items.size() > 3) {
                                        hotWordAdapter.getItems().add(3, namedItem);
                                    }
                                }
                                hotWordAdapter.notifyDataChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the tags built in the constructor stay as they are.
                            super.onError(e);
                        }
                    });
        }
    }

    @Override
    public void setAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        // The cast requires the holder's adapter to be a SearchResultAdapter, whose listener
        // onTagClick uses.
        keywordAdapter = (SearchResultAdapter) adapter;
    }

    @Override
    public boolean onTagClick(View view, int position, TagViewHolder tagViewHolder) {
        NamedItem item = hotWordAdapter.getItem(position);
        if(item.isSelected()) {
            // Promoted words open a web search instead of searching in the app
            String defaultUrl = "http://www.searchthis.com/web?mgct=sb&o=YOUR_PARTNER_ID&q={query}";
            // A URL stored in HOT_WORD_ADS_URL replaces the default; either must contain {query}
            // for the word to be inserted.
            String url = Prefs.getString("HOT_WORD_ADS_URL", defaultUrl);
            String query = item.name;
            if (TextUtils.isEmpty(item.name)) {
                query = "";
            }
            // The word is URI-encoded before insertion, so "lo fi" becomes "lo%20fi".
            url = url.replace("{query}", Uri.encode(query));
            NavigationUtils.openUri(context.getApplicationContext(), Uri.parse(url));
        } else {
            SearchCallback listener = keywordAdapter.getListener();
            if(listener != null) {
                // Plain tags pass saveIt true, unlike history rows in SearchHistoryPresenter,
                // which pass false.
                listener.onKeywordSelected(item.name, true);
            }
        }
        // Every tap is reported as handled.
        return true;
    }
}
