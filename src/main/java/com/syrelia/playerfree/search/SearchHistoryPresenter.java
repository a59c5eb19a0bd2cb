/*
 * Builds the list shown under the search field and keeps it in step with the stored search
 * records. The list holds three fixed rows (hot keyword header, a SectionItem row, history
 * header), followed by saved records loaded newest first on an io thread and delivered on the main
 * thread. The presenter registers itself as both click listeners of SearchResultAdapter. Tapping a
 * record refreshes its timestamp and passes its keyword to the SearchCallback with saveIt false.
 * The remove icon deletes one record, and the clear icon asks before deleting all records and
 * reloading. saveKeyword inserts a new keyword or refreshes the timestamp of an existing one.
 */
package com.syrelia.playerfree.search;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.SearchRecord;
import com.syrelia.playerfree.dao.entity.SearchRecordDao;
import com.syrelia.playerfree.data.ContentItem;
import com.syrelia.playerfree.data.ListItem;
import com.syrelia.playerfree.data.SectionItem;
import com.syrelia.playerfree.databinding.EmptySearchViewBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.search.adapter.SearchResultAdapter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter implements BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemClickListener2 {

    private EmptySearchViewBinding binding;

    /**
     * Shared with the adapter through setData; indices 0 to 2 are the header rows and records
     * start at index 3.
     */
    private List<ListItem> items = new ArrayList<>();
    private SearchResultAdapter adapter;
    private final SearchRecordDao searchRecordDao;
    private Context context;

    /**
     * Pending history load, kept so a newer load can cancel it.
     */
    private Subscription disposable;

    private SearchCallback listener;

    public SearchHistoryPresenter(EmptySearchViewBinding binding, SearchCallback listener) {
        this.binding = binding;
        context = binding.getRoot().getContext();
        // Context and DAO are set before setupRecyclerView because that call already starts
        // loadHistory.
        this.searchRecordDao = DaoManager.getInstance().getDaoSession().getSearchRecordDao();
        this.listener = listener;
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchResultAdapter();
        adapter.setOnItemClickListener(this);
        // The cast selects the OnItemClickListener2 overload, so this object also receives child
        // clicks such as the remove and clear icons.
        adapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);
        // Holders reach the callback through the adapter; SearchKeywordHolder reads it via
        // getListener for hot word taps.
        adapter.setListener(listener);
        binding.recyclerView.setAdapter(adapter);
        loadHistory();
    }


    public void loadHistory() {
        items.clear();
        ContentItem item = new ContentItem(R.string.search_hot_keyword);
        items.add(item);
        items.add(new SectionItem());
        ContentItem historyHeader = new ContentItem(R.string.search_keyword_record);
        items.add(historyHeader);

        // Cancelling the earlier load keeps its result from adding a second set of records to the
        // freshly cleared list.
        if(disposable != null) {
            disposable.unsubscribe();
        }
        // Records are loaded newest first and placed after the three header rows
        disposable = searchRecordDao.queryBuilder()
                .orderDesc(SearchRecordDao.Properties.DateModified)
                .rx()
                .list()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((new SimpleObserver<List<SearchRecord>>() {
                    @Override
                    public void onNext(List<SearchRecord> list) {
                        super.onNext(list);
                        // Index 3 keeps the headers on top; with two records the list has 5 rows
                        // and the records sit at 3 and 4.
                        items.addAll(3, list);
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only view type 2, the record row, reacts to a plain tap; other row types are ignored.
        switch (adapter.getItemViewType(position)) {
            // search record row
            case 2: {
                ListItem item = adapter.getItem(position);
                if (item != null && item instanceof SearchRecord) {
                    SearchRecord r = (SearchRecord) item;
                    // A new DateModified makes the record come first on the next load; the visible
                    // list is not reloaded here.
                    r.setDateModified(System.currentTimeMillis());
                    searchRecordDao.update(r);
                    if (listener != null) {
                        listener.onKeywordSelected(r.getKeyWord(), false);
                    }
                }
            }
            break;

        }
    }

    public void saveKeyword(String keyword) {
        // Null or empty keywords are not stored.
        if (!TextUtils.isEmpty(keyword)) {
            long nowTime = System.currentTimeMillis();
            // unique() looks for the one record with exactly this keyword, so repeated searches
            // update it instead of adding duplicates.
            SearchRecord searchRecord = searchRecordDao.queryBuilder()
                    .where(SearchRecordDao.Properties.KeyWord.eq(keyword))
                    .unique();
            if (searchRecord == null) {
                // A new record gets null for its first field and the same time for both
                // timestamps.
                searchRecord = new SearchRecord(null,
                        keyword,
                        nowTime,
                        nowTime);
                searchRecordDao.insert(searchRecord);
            } else {
                searchRecord.setDateModified(nowTime);
                searchRecordDao.update(searchRecord);
            }
        }
    }

    private void showClearDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_clear_history_title)
                .setMessage(R.string.dialog_clear_history_content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchRecordDao.deleteAll();
                        // After deleteAll, the reload leaves only the three header rows.
                        loadHistory();
                    }
                })
                .show();
    }

    @Override
    public void onChildClick(View view, int position) {
        if (view.getId() == R.id.iv_remove) {
            ListItem item = adapter.getItem(position);
            if (item != null && item instanceof SearchRecord) {
                // The row is removed from the database and from the adapter directly, without
                // rebuilding the whole list.
                searchRecordDao.delete((SearchRecord) item);
                adapter.removeItem(position);
            }
        } else if (view.getId() == R.id.iv_clear) {
            showClearDialog();
        }
    }

}
