/*
 * Lists the songs of the single download-type playlist, split by whether each is downloaded
 * according to the "extra_download_manager" intent extra, and lets the user select songs to delete
 * or to add to a playlist. onCreate sets up the toolbar, then the list and buttons, then starts
 * the asynchronous load that fills musicList and hands it to musicAdapter. Item clicks and the
 * select-all view both toggle the isSelected flag on the adapter's Music objects and recompute the
 * count and file size shown in selectedInfoText. Deleting removes the selected songs in the
 * background, then finishes with result 1001 and posts a MusicDeletedEvent.
 */
package com.syrelia.playerfree.like.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.databinding.ActivityLikeManagerBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.musicstore.adapter.PlayListHeaderAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.MusicHelper;

import rx.functions.Func1;
import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LikeManagerActivity extends BaseActivity<ActivityLikeManagerBinding>
        implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener2 {
    /**
     * Shows the loaded songs; selection state lives on each Music in its isSelected flag rather
     * than in the adapter.
     */
    private PlayListHeaderAdapter musicAdapter;
    /**
     * Set from the intent in loadMusic; it chooses the filter as well as which summary and dialog
     * texts are shown.
     */
    private boolean isDownloadedTab;
    /**
     * Filled in batches by loadMusic and handed to musicAdapter once loading ends.
     */
    protected List<Music> musicList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initToolbar installs the support action bar that setActionBarTitle in
        // initViews looks up, and initViews creates musicAdapter, which the completion callback in
        // loadMusic uses.
        initToolbar();
        initViews();
        loadMusic();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_like_manager;
    }


    /**
     * The query emits the one playlist whose type is DOWNLOAD; its songs are flattened into single
     * items on an io thread, filtered on the main thread because the filter comes after observeOn,
     * and grouped by buffer(100) into lists of up to 100. For example 250 matching songs arrive as
     * lists of 100, 100 and 50, all appended to musicList, and the adapter is filled only in
     * onCompleted.
     */
    protected void loadMusic() {
        isDownloadedTab = TextUtils.equals("downloaded",
                getIntent().getStringExtra("extra_download_manager"));
        musicList = new ArrayList<>();
        DaoManager.getInstance().getDaoSession(false).getPlayListDao().queryBuilder()
                                           .where(PlayListDao.Properties.PlayListType.eq(
                                                   PlayList.PlayListType.DOWNLOAD.ordinal())).rx().unique()
                                           .map(new Func1<PlayList, List<Music>>() {
                                               @Override public List<Music> call(PlayList playList) {
                                                   return playList.getMusics();
                                               }
                                           })
                                           .flatMap(new Func1<List<Music>, Observable<Music>>() {
                                               @Override public Observable<Music> call(List<Music> musics) {
                                                   return Observable.from(musics);
                                               }
                                           }).onBackpressureBuffer()
                                           .subscribeOn(rx.schedulers.Schedulers.io())
                                           .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).filter(
                                                   new Func1<Music, Boolean>() {
                                                       @Override public Boolean call(Music music) {
                                                           if (null == music) return false;

                                                           // Null entries are dropped first; the downloaded tab
                                                           // then keeps songs whose isDownloaded is true and
                                                           // the other tab keeps the rest.
                                                           return isDownloadedTab ? music.isDownloaded(
                                                                   getApplicationContext()) : !music.isDownloaded(
                                                                   getApplicationContext());
                                                       }
                                                   })
                                           .buffer(100)
                                           .subscribe(new SimpleObserver<List<Music>>() {
                                               @Override public void onNext(List<Music> list) {
                                                   super.onNext(list);
                                                   if (null != list && list.size() > 0) {
                                                       musicList.addAll(list);
                                                   }
                                               }

                                               // Falling through to onCompleted shows whatever was
                                               // collected before the error.
                                               @Override public void onError(Throwable throwable) {
                                                   super.onError(throwable);
                                                   onCompleted();
                                               }

                                               @Override public void onCompleted() {
                                                   super.onCompleted();
                                                   // An empty result leaves the adapter's data
                                                   // untouched instead of pushing an empty list.
                                                   if (musicList.size() > 0) {
                                                       musicAdapter.setData(musicList);
                                                       musicAdapter.notifyDataSetChanged();
                                                   }
                                               }
                                           });
    }

    public void initViews() {
        musicAdapter = new PlayListHeaderAdapter();
        musicAdapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(musicAdapter);

        // The switch in onClick matches R.id.delete_selected, R.id.add_playlist_btn and
        // R.id.select_all, so those must be the ids of the three views registered here.
        binding.selectAllView.setOnClickListener(this);
        setActionBarTitle(getString(R.string.download_manager_title));

        binding.firstActionButton.setOnClickListener(this);
        binding.secondActionButton.setOnClickListener(this);

        // Both action buttons start disabled and are enabled once at least one song is selected.
        binding.firstActionButton.setEnabled(false);
        binding.secondActionButton.setEnabled(false);
    }

    /**
     * Toggles the clicked song, then rescans every song instead of adjusting a running total, so
     * the count and size always match the flags. Size is the sum of File.length over the selected
     * download paths, and a missing file counts as 0 bytes. For example, files of 3,000,000 and
     * 1,500,000 bytes give count 2 and 4,500,000 bytes, formatted by Formatter.formatFileSize on
     * the downloaded tab; the other tab shows only the count.
     */
    @Override public void onItemClick(View view, int position) {
        musicAdapter.getItem(position).isSelected = !musicAdapter.getItem(position).isSelected;
        musicAdapter.notifyItemChanged(position);

        int selectedCount = 0;
        long selectedSize = 0;
        for (Music temp : musicAdapter.getData()) {
            if (temp.isSelected) {
                selectedSize += new File(temp.getDownloadPath(getApplicationContext())).length();
                selectedCount += 1;
            }
        }

        if (selectedCount == 0) {
            binding.selectedInfoText.setText("");
            binding.selectedInfoText.setVisibility(View.GONE);
        } else {
            if (isDownloadedTab) {
                binding.selectedInfoText.setText(getString(R.string.download_downloaded_selected, selectedCount,
                        Formatter.formatFileSize(getApplicationContext(), selectedSize)));
            } else {
                binding.selectedInfoText
                        .setText(getString(R.string.download_downloading_selected, selectedCount));
            }
            binding.selectedInfoText.setVisibility(View.VISIBLE);
        }
        musicAdapter.notifyDataSetChanged();

        // The select-all box ends up checked only when the selected count equals getItemCount().
        binding.selectAllCheckBox.setChecked(selectedCount == musicAdapter.getItemCount());
        binding.firstActionButton.setEnabled(selectedCount > 0);
        binding.secondActionButton.setEnabled(selectedCount > 0);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_selected:
                confirmDelete();
                break;
            case R.id.add_playlist_btn:
                addToPlaylist();
                break;
            // The checkbox's current state decides the direction: if it is checked every song is
            // cleared, otherwise every song is selected and the box becomes checked. selectedSize
            // sums every song's file, which matches the selection only when selecting all; when
            // clearing, the count stays 0 and the summary is hidden.
            case R.id.select_all:
                boolean isSelectAll = binding.selectAllCheckBox.isChecked();
                // This local list is the adapter's data, not the musicList field.
                List<Music> musicList = musicAdapter.getData();
                int selectedCount = 0;
                long selectedSize = 0;
                if (null != musicList && musicList.size() > 0) {
                    for (Music temp : musicList) {
                        temp.isSelected = !isSelectAll;
                        selectedSize += new File(temp.getDownloadPath(getApplicationContext())).length();
                    }
                    musicAdapter.notifyDataSetChanged();
                    binding.selectAllCheckBox.setChecked(!isSelectAll);

                    if (!isSelectAll) {
                        selectedCount = musicList.size();
                    }
                }

                if (selectedCount == 0) {
                    binding.selectedInfoText.setText("");
                    binding.selectedInfoText.setVisibility(View.GONE);
                } else {
                    if (isDownloadedTab) {
                        binding.selectedInfoText.setText(getString(R.string.download_downloaded_selected, selectedCount,
                                Formatter.formatFileSize(getApplicationContext(), selectedSize)));
                    } else {
                        binding.selectedInfoText.setText(
                                getString(R.string.download_downloading_selected, selectedCount));
                    }
                    binding.selectedInfoText.setVisibility(View.VISIBLE);
                }
                binding.firstActionButton.setEnabled(!isSelectAll);
                binding.secondActionButton.setEnabled(!isSelectAll);
                break;
            default:
                break;
        }
    }

    /**
     * Collects the selected songs through buffer(100) into selectedMusics and, once all have
     * arrived, opens PlayListSelectFragment with them; nothing opens when none are selected.
     */
    private void addToPlaylist() {
        List<Music> musicList = musicAdapter.getData();
        if (null != musicList && musicList.size() > 0) {
            Observable.from(musicList)
                         .filter(new Func1<Music, Boolean>() {
                             @Override public Boolean call(Music music) {
                                 return music.isSelected;
                             }
                         }).onBackpressureBuffer()
                         .subscribeOn(rx.schedulers.Schedulers.io())
                         .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                         .buffer(100)
                         .subscribe(new SimpleObserver<List<Music>>() {
                             // Lives in the observer so lists from several onNext calls add up
                             // before onCompleted reads them.
                             ArrayList<Music> selectedMusics = new ArrayList<>();

                             @Override public void onNext(List<Music> list) {
                                 super.onNext(list);
                                 if (null != list && list.size() > 0) {
                                     selectedMusics.addAll(list);
                                 }
                             }

                             @Override public void onCompleted() {
                                 super.onCompleted();
                                 if (null != selectedMusics && selectedMusics.size() > 0) {
                                     PlayListSelectFragment.startWithMusicList(LikeManagerActivity.this,
                                             selectedMusics);
                                 }
                             }
                         });
        }
    }

    /**
     * Counts the selections first and returns without a dialog when there are none; the title and
     * message depend on the tab, and only the positive button goes on to deleteSelected.
     */
    private void confirmDelete() {
        if (null != musicAdapter) {
            List<Music> musicList = musicAdapter.getData();
            if (null != musicList && musicList.size() > 0) {
                int selectedCount = 0;
                for (Music temp : musicAdapter.getData()) {
                    selectedCount = temp.isSelected ? (selectedCount + 1) : selectedCount;
                }
                if (selectedCount <= 0) return;

                new AlertDialog.Builder(this).setTitle(
                        isDownloadedTab ? R.string.play_music_delete_title : R.string.downloading_music_delete_title)
                                                       .setMessage(
                                                               isDownloadedTab ? R.string.play_music_delete_content : R.string.downloading_music_delete_des)
                                                       .setNegativeButton(R.string.cancel,
                                                               new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(DialogInterface dialog, int which) {
                                                                       dialog.dismiss();
                                                                   }
                                                               }).setPositiveButton(R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        }).show();
            }
        }
    }

    /**
     * Each selected song is passed to MusicHelper.removeDownloadedMusic and then has its file
     * deleted, in that order, on an io thread; the Boolean from deleteMusicFile is what each item
     * emits.
     */
    private void deleteSelected() {
        Observable.from(musicAdapter.getData())
                     .filter(new Func1<Music, Boolean>() {
                         @Override public Boolean call(Music music) {
                             return music.isSelected;
                         }
                     })
                     .onBackpressureBuffer().map(new Func1<Music, Boolean>() {
            @Override public Boolean call(Music music) {
                MusicHelper.removeDownloadedMusic(music);
                return MusicHelper.deleteMusicFile(getApplicationContext(), music);
            }
        })
                     .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                     .subscribe(new EventObserver<Boolean>() {
                         // An error also goes through onCompleted(), so the screen still closes, returns
                         // 1001 and posts the MusicDeletedEvent.
                         @Override public void onError(Throwable throwable) {
                             super.onError(throwable);
                             onCompleted();
                         }

                         @Override public void onCompleted() {
                             super.onCompleted();
                             // The result code is set before finish so the caller receives 1001.
                             setResult(1001);
                             finish();
                             EventBus.getDefault()
                                                             .post(new MusicDeletedEvent());
                         }
                     });
    }

    /**
     * Does nothing when no support action bar is installed.
     */
    protected void setActionBarTitle(String newTitle) {
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setTitle(newTitle);
        }
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // The toolbar's navigation icon behaves like the back button.
        binding.toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }
}
