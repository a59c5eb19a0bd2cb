/*
 * Lets the user change a playlist's name and cover picture. onCreate runs the subclass's initData,
 * then builds the toolbar and the two edit rows. Tapping the name row calls the subclass's
 * showNameDialog, and tapping the picture row opens the image picker. A picked image goes to
 * CropImageActivity, and only a finished crop reaches onImageCropped.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityEditPlaylistBinding;
import com.syrelia.playerfree.simplecropview.CropImageActivity;
import com.syrelia.playerfree.util.DeviceUtils;

public abstract class BaseEditActivity extends BaseActivity<ActivityEditPlaylistBinding>
    implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loads data first so initNameView and initPicView, called from initViews, can see it.
    initData();
    initToolbar();
    initViews();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_edit_playlist;
  }

  private void initToolbar() {
    binding.toolbar.setTitle(R.string.play_list_edit_info);
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  private void initViews() {
    initNameView();
    initPicView();

    binding.editName.setOnClickListener(this);
    binding.editPic.setOnClickListener(this);
  }

  protected abstract void initNameView();

  protected abstract void initPicView();

  protected abstract void initData();

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.edit_name:
        showNameDialog();
        break;
      case R.id.edit_pic:
        DeviceUtils.openImagePicker(this);
        break;
    }
  }

  protected abstract void showNameDialog();

  // A picked image is sent to the cropper; a finished crop is handed to the subclass.
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1003 is handled as the picker's result; the chosen image Uri is forwarded to the
    // cropper under request 1004.
    if (requestCode == 1003 && resultCode == RESULT_OK) {
      if (data != null && data.getData() != null) {
        Uri uri = data.getData();
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 1004);
      }
    } else if (requestCode == 1004 &&
        resultCode == 2001) {
      if (data != null && data.getData() != null) {
        onImageCropped(data);
      }
    }
  }

  protected abstract void onImageCropped(Intent data);
}
