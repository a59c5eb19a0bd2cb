/*
 * Loads the custom and YouTube playlists into selectedList and shows them in a list whose rows can
 * be dragged and selected. Selected playlists can be deleted, and when the screen stops after a
 * move, the new order is saved. initData reads the rows off the main thread and gives them to the
 * adapter through initToolbar only after the stream completes, so initViews must already have
 * created the adapter. Row taps and the select-all control flip each PlayList's isSelected flag,
 * and the delete path reads those flags back from the adapter's data. After a delete, the chosen
 * playlists are dropped from selectedList and the adapter is rebound.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.listener.DragStartListener;
import com.syrelia.playerfree.base.recyclerview.listener.ItemTouchHelperCallback;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.musicstore.adapter.PlayListOrderAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class PlayListSortActivity extends
        BaseSelectedMusicActivity<PlayList> implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener2, DragStartListener {

    private PlayListOrderAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void initData() {
        // The query sorts by PlayListOrder ascending, with the newest CreateTime first on ties,
        // which is the order onStop writes back. oneByOne emits each row on its own so the filter
        // below can drop rows one at a time.
        DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder()
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime).rx().oneByOne()
                .filter(new Func1<PlayList, Boolean>() {
                    @Override
                    public Boolean call(PlayList p) {
                        // Only CUSTOM and YOUTUBE playlists pass. Every other type is never added
                        // to selectedList, so it can't be reordered or deleted here.
                        return p.getPlayListType().ordinal() == PlayList.PlayListType.CUSTOM
                                .ordinal()
                                || p.getPlayListType().ordinal() == PlayList.PlayListType.YOUTUBE
                                .ordinal();
                    }
                }).onBackpressureBuffer(1000L)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<PlayList>() {
                    @Override
                    public void onNext(PlayList p) {
                        super.onNext(p);
                        // Each kept playlist is appended here in query order; the adapter is not
                        // touched until onCompleted.
                        selectedList.add(p);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // When no playlist passed the filter, the adapter is never given data and
                        // the title stays at the 0 set in initViews.
                        if (selectedList.size() > 0) {
                            initToolbar();
                        }
                    }
                });
    }

    @Override
    public void initViews() {
        adapter = new PlayListOrderAdapter(this);
        adapter.setOnItemClickListener(this);
        binding.addMusicList.setLayoutManager(new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        binding.addMusicList.addItemDecoration(new DividerItemDecoration2(this,
                LinearLayoutManager.VERTICAL));
        binding.addMusicList.setAdapter(adapter);

        // The callback wraps the adapter, so drag and move gestures on the list are reported to
        // the adapter, which later answers isMoved in onStop.
        ItemTouchHelper.Callback callback =
                new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.addMusicList);
        // The count starts at 0 because no row is selected before the data arrives.
        setToolbarTitle(getString(R.string.play_list_selected, 0));
        binding.deleteSelected.setOnClickListener(this);
        binding.selectAll.setOnClickListener(this);
    }

    /**
     * Binds selectedList to the adapter and redraws every row. It runs once after loading and
     * again after each delete.
     */
    public void initToolbar() {
        adapter.setData(selectedList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_selected:
                deleteSelected();
                break;
            case R.id.select_all:
                // The radio button's current state decides the direction. If it is checked, every
                // row is cleared; if not, every row is selected. For example, with 5 rows and the
                // button unchecked, all 5 become selected, the title shows 5 and the button
                // becomes checked.
                boolean selectedAll = binding.selectAllRadioB.isChecked();
                List<PlayList> lists = adapter.getData();
                // With no data, nothing changes, not even the radio button.
                if (lists != null && lists.size() > 0) {
                    for (PlayList playList : lists) {
                        playList.isSelected = !selectedAll;
                    }
                    adapter.notifyDataSetChanged();
                    setToolbarTitle(getString(R.string.play_list_selected,
                            !selectedAll ? lists.size() : 0));
                    binding.selectAllRadioB.setChecked(!selectedAll);
                }
                break;
            default:
        }
    }

    private void deleteSelected() {
        if (adapter != null) {
            List<PlayList> lists = adapter.getData();
            if (lists != null && lists.size() > 0) {
                // The confirm dialog appears only if at least one row is selected, so a tap with
                // nothing selected does nothing.
                int count = 0;
                for (PlayList playList : adapter.getData()) {
                    if (playList.isSelected) {
                        count++;
                    }
                }
                if (count > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.play_list_delete_title)
                            .setMessage(R.string.play_list_delete_title)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.delete,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Only the positive button starts the deletion; the
                                            // negative button just closes the dialog.
                                            deleteSelectedPlayLists();
                                        }
                                    }).show();
                }
            }
        }
    }

    private void deleteSelectedPlayLists() {
        // The selected rows are copied into their own list first. The database work then runs over
        // a fixed set, and onCompleted can remove exactly those entries from selectedList.
        final List<PlayList> deletedPlayLists = new ArrayList<>();
        List<PlayList> lists = adapter.getData();
        if (lists != null && lists.size() > 0) {
            for (PlayList list : lists) {
                if (list.isSelected) {
                    deletedPlayLists.add(list);
                }
            }
        }
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        final PlayListDao playListDao = daoSession.getPlayListDao();
        final PlayMusicTableDao playMusicTableDao = daoSession.getPlayMusicTableDao();

        // For each playlist, its row is deleted first and its PlayMusicTable rows are passed to
        // the next step. That step deletes them in one transaction per playlist.
        Observable.from(deletedPlayLists).map(new Func1<PlayList, List<PlayMusicTable>>() {
            @Override
            public List<PlayMusicTable> call(PlayList playList) {
                playListDao.delete(playList);
                return playList.getPlayMusicTables();
            }
        }).onBackpressureBuffer(100L)
                .map(new Func1<List<PlayMusicTable>, Void>() {
                    @Override
                    public Void call(List<PlayMusicTable> list) {
                        playMusicTableDao.deleteInTx(list);
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventObserver<Void>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Once all deletes finish, the removed playlists leave selectedList, the
                        // adapter is rebound, and the count and select-all state reset because
                        // nothing is selected anymore.
                        selectedList.removeAll(deletedPlayLists);
                        initToolbar();
                        setToolbarTitle(getString(R.string.play_list_selected, 0));
                        binding.selectAllRadioB.setChecked(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // An error is handled like completion, so the screen still drops every
                        // collected playlist and resets, even if the database work stopped
                        // partway.
                        onCompleted();
                    }
                });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The order is written only when the adapter reports a move, so leaving the screen without
        // dragging causes no database write.
        if (adapter.isMoved()) {
            // the whole list is emitted once, not item by item
            Observable.<List<PlayList>>just(selectedList).map(new Func1<List<PlayList>, Void>() {
                @Override
                public Void call(List<PlayList> list) {
                    // Each playlist's order becomes its index in selectedList. For example, three
                    // playlists get 0, 1 and 2, and initData's ascending sort then shows them in
                    // that order next time.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setPlayListOrder(i);
                    }
                    // All rows are updated in one transaction rather than one write per playlist.
                    DaoManager.getInstance().getDaoSession().getPlayListDao()
                            .updateInTx(selectedList);
                    return null;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EventObserver<Void>());
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Lets the adapter begin a drag on a given row through the ItemTouchHelper created in
        // initViews.
        itemTouchHelper.startDrag(viewHolder);

    }

    /**
     * Flips the tapped row's selection, then counts the selected rows across all the data to
     * update the title. The select-all button is checked only when every row is selected: with 4
     * rows, 4 selected checks it and 3 clears it.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((PlayList) adapter.getItem(position)).isSelected = !((PlayList) adapter
                .getItem(position)).isSelected;
        adapter.notifyItemChanged(position);
        int index = 0;
        for (PlayList playList : adapter.getData()) {
            if (playList.isSelected) {
                index++;
            }
        }
        adapter.notifyDataSetChanged();
        setToolbarTitle(getString(R.string.play_list_selected, index));
        binding.selectAllRadioB.setChecked(index == adapter.getItemCount());
    }
}
