/*
 * Gives subclasses that let the user pick items to add a screen with a back-arrow toolbar and an
 * empty selection list. onCreate creates the list, then the toolbar, then calls initViews and
 * initData in that order.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityAddSelectedMusicBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectedMusicActivity<T>
    extends BaseActivity<ActivityAddSelectedMusicBinding>
    implements View.OnClickListener {

  /**
   * Recreated empty in each onCreate before either hook runs, so subclasses can add to it from
   * initViews or initData.
   */
  protected List<T> selectedList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    selectedList = new ArrayList<>();
    initToolbar();
    // Views are built before data loads, so initData can fill views that already exist.
    initViews();
    initData();
  }

  protected abstract void initData();

  @Override protected int getLayoutId() {
    return R.layout.activity_add_selected_music;
  }

  protected void setToolbarTitle(String title) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  private void initToolbar() {
    setSupportActionBar(binding.toolbar);
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  protected abstract void initViews();
}
