/*
 * Edits one stored playlist taken from the launching intent. Renaming checks that no custom or
 * favorite playlist already has the name, then saves through greenDAO's rx wrapper. A cropped
 * cover picture is turned into a file path, stored the same way, and returned to the caller with
 * result code 2002.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dialog.AddPlaylistDialog;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class EditPlayListActivity extends BaseEditActivity {

  /**
   * Null when the intent carries no playlist; the activity then finishes, and every later method
   * checks for null.
   */
  private PlayList playList;

  @Override protected void initPicView() {
    if (playList != null) {
      Glide.with(this)
          .load(playList.getPicPath())
          .apply(new RequestOptions().error(playList.getDefaultPic()).placeholder(playList.getDefaultPic()))
          .transition(new DrawableTransitionOptions().crossFade())
          .into(binding.picImage);
    }
  }

  @Override protected void initNameView() {
    if (playList != null) {
      binding.nameText.setText(playList.getDisPlayName(getApplicationContext()));
    }
  }

  @Override protected void initData() {
    Intent data = getIntent();
    if (data != null) {
      playList = data.getParcelableExtra("PLAY_LIST_DATA");
    }
    if (playList == null) {
      // finish() only schedules the close, so initToolbar and initViews still run after this; that
      // is why the init methods guard against null.
      finish();
      CrashReport.postCatchedException(new IllegalStateException("playlist can't null"));
    } else {
      // Attaches the DAO session so the entity's own database-backed methods work after it is
      // unpacked from the Parcel.
      playList.__setDaoSession(DaoManager.getInstance().getDaoSession());
    }
  }

  @Override protected void showNameDialog() {
    if (playList != null && !isFinishing()) {
      AddPlaylistDialog dialog = new AddPlaylistDialog(this);
      dialog.setInitialText(playList.getDisPlayName(getApplicationContext()));
      dialog.setInputCallback(new BaseDialog.InputCallback() {
        @Override public void onInput(Object input) {
          String name = String.valueOf(input);
          if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), R.string.play_list_name_null, Toast.LENGTH_SHORT)
                .show();
          } else {
            // Limits the duplicate check to custom and favorite lists; greenDAO's unique() returns
            // null when no row matches.
            PlayList listTemp = DaoManager.getInstance()
                .getDaoSession()
                .getPlayListDao()
                .queryBuilder()
                .whereOr(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM.ordinal()),
                    PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal()))
                .where(PlayListDao.Properties.PlayListName.eq(name))
                .unique();
            if (listTemp != null) {
              final String warning = getString(R.string.play_list_already_existed, name);
              Toast.makeText(getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
            } else {
              // The new name is shown at once, while the database update runs through the rx
              // wrapper.
              playList.setPlayListName(name);
              initNameView();
              Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
              DaoManager.getInstance()
                  .getDaoSession()
                  .getPlayListDao()
                  .rx()
                  .update(playList)
                  .subscribe(new EventObserver());
            }
          }
        }
      }).setCancelable(true).show();
    }
  }

  @Override protected void onImageCropped(Intent data) {
    if (playList != null) {
      // Stores a file path resolved from the cropped image's Uri, not the Uri itself.
      playList.setPicPath(ImageUriUtils.getPath(getApplicationContext(), data.getData()));
      // Passes the crop intent back so the calling screen can show the new picture.
      setResult(2002, data);
      initPicView();
      DaoManager.getInstance()
          .getDaoSession()
          .getPlayListDao()
          .rx()
          .update(playList)
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new EventObserver());
    }
  }
}
