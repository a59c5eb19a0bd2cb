/*
 * Screen for choosing the app's background theme. A presenter created in onCreate loads the theme
 * list and returns it through showThemes, which inserts a default entry and fills a horizontal
 * list. Tapping the view-type-0 entry opens the image picker, while tapping a theme marks it
 * selected, previews it and records its URL as the current theme. Results for request codes 1003,
 * 1004 and 1006 are passed to the presenter's crop, blur and add steps. Leaving the screen hands
 * the adapter's list back to the presenter, and destroying it reports the chosen theme's name to
 * analytics.
 */
package com.syrelia.playerfree.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.ActivityThemeBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.theme.adapter.ThemeAdapter;
import com.syrelia.playerfree.theme.contract.ThemeContract;
import com.syrelia.playerfree.theme.impl.Theme;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;
import com.syrelia.playerfree.theme.impl.ThemeLoaderImpl;
import com.syrelia.playerfree.theme.impl.ThemePresenterImpl;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.Prefs;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeActivity extends BaseActivity<ActivityThemeBinding> implements ThemeContract.ThemeView {
    private ThemeContract.ThemePresenter presenter;
    private ThemeAdapter themeAdapter;
    /**
     * This list is owned by the activity and never left null; showThemes rebuilds it in place and
     * gives the adapter this same list.
     */
    private List<Theme> themes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start runs before setupRecycler creates the adapter, and showThemes does nothing while
        // themeAdapter is null, so only lists delivered after setupRecycler reach the screen.
        setupPresenter();
        setupRecycler();

        Prefs.putBoolean("QUIT_RECOMMEND_THEME", false);
        Prefs.putBoolean("THEME_NOTICE", false);
    }

    private void setupPresenter() {
        ThemeLoaderImpl loader = new ThemeLoaderImpl();
        setPresenter(new ThemePresenterImpl(this, this, loader));
        if (presenter != null) {
            presenter.start();
        }
    }

    private void setupRecycler() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the stored current theme right away, before any list data has arrived.
        loadCurrentTheme();
        themeAdapter = new ThemeAdapter();
        themeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                ThemeImageLoader themeImageLoader = ThemeImageLoader.getInstance();
                // View type 0 opens the image picker and type 1 is a theme. Adapter positions are
                // one ahead of item indexes, so tapping position 3 reads item 2.
                switch (themeAdapter.getItemViewType(position)) {
                    case 0:
                        DeviceUtils.openImagePicker(ThemeActivity.this);
                        break;
                    case 1:
                        //变更缓存url 同时预览
                        int oldPosition = themeAdapter.getSelectedPosition() - 1;
                        // The selected position is stored as an adapter position, so subtracting
                        // one gives the item index. A stored position of 0 or less yields -1 or
                        // lower, and then no previous item is cleared.
                        if (oldPosition > -1) {
                            ((Theme) themeAdapter.getItem(oldPosition)).setSelected(false);
                        }
                        // The stored value is the adapter position, not the item index, which
                        // keeps the minus-one step above consistent.
                        themeAdapter.setSelectedPosition(position);
                        Theme theme = (Theme) themeAdapter.getItem(position - 1);
                        theme.setSelected(true);
                        // A full refresh redraws both the cleared item and the newly selected one.
                        themeAdapter.notifyDataSetChanged();
                        ThemeImageLoader
                                .getInstance()
                                .buildRequest(getApplicationContext(), themeImageLoader.resolveSource(theme.getUrl()))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                        binding.previewTheme.setImageBitmap(resource);
                                        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                            @Override
                                            public void call(Subscriber<? super Bitmap> subscriber) {
                                                // The sharp bitmap goes to the preview view at once.
                                                // A copy blurred at radius 25 and scale 0.2 on a new
                                                // thread then becomes the root background on the
                                                // main thread.
                                                Bitmap blurBitmap = ThemeImageLoader.getInstance().blurBitmap(getApplicationContext(), resource, 25, 0.2f);
                                                subscriber.onNext(blurBitmap);
                                                subscriber.onCompleted();
                                            }
                                        }).subscribeOn(rx.schedulers.Schedulers.newThread())
                                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new SimpleObserver<Bitmap>() {
                                                    @Override
                                                    public void onNext(Bitmap bitmap) {
                                                        super.onNext(bitmap);
                                                        binding.getRoot().setBackground(new BitmapDrawable(getResources(), bitmap));
                                                    }
                                                });
                                        return false;
                                    }
                                }).submit();
                        // The URL is recorded at tap time, before the image finishes loading, and
                        // reportThemeStat reads it later.
                        themeImageLoader.setCurrentThemeUrl(theme.getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
        // Theme thumbnails scroll horizontally in their normal order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.themeRecyclerV.setLayoutManager(layoutManager);
        binding.themeRecyclerV.setAdapter(themeAdapter);
    }

    private void loadCurrentTheme() {
        ThemeImageLoader themeImageLoader = ThemeImageLoader.getInstance();
        // Reads CURRENT_THEME_URL from Prefs, or an empty string when none is stored. It then
        // follows the same preview and blurred-background steps as a tap.
        ThemeImageLoader.getInstance()
                .buildRequest(getApplicationContext(), themeImageLoader.resolveSource(Prefs.getString("CURRENT_THEME_URL", "")))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        binding.previewTheme.setImageBitmap(resource);
                        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {
                                Bitmap blurBitmap = ThemeImageLoader.getInstance().blurBitmap(getApplicationContext(), resource, 25, 0.2f);
                                subscriber.onNext(blurBitmap);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.newThread())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new SimpleObserver<Bitmap>() {
                                    @Override
                                    public void onNext(Bitmap bitmap) {
                                        super.onNext(bitmap);
                                        binding.getRoot().setBackground(new BitmapDrawable(getResources(), bitmap));
                                    }
                                });
                        return false;
                    }
                }).submit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code needs its own result code: 1003 needs RESULT_OK, while 1004 and 1006
        // need 2001, the code BlurImageActivity returns after a save.
        if (requestCode == 1003 &&
                resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.cropTheme(this, data);
            }
        } else if (requestCode == 1004 &&
                resultCode == 2001/*2001 setResult*/) {
            if (presenter != null) {
                presenter.blurTheme(this, data);
            }
        } else if (requestCode == 1006 &&
                resultCode == 2001/*2001 setResult*/) {

            // addTheme is skipped when the returned Intent is missing or carries no URI.
            if (data != null && data.getData() != null && presenter != null)
                presenter.addTheme(data);
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // Gives the presenter the adapter's current list before the activity closes.
            presenter.showThemes(themeAdapter.getData());
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void setPresenter(ThemeContract.ThemePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showThemes(List<Theme> themes) {
        if (themeAdapter != null) {
            if (this.themes == null) {
                this.themes = new ArrayList<>();
            }
            this.themes.clear();
            this.themes.addAll(themes);
            // With one theme or none, no default entry is added. Otherwise the default entry goes
            // first when the first URL contains "http", and second when it does not. For example,
            // [local, remote, remote] becomes [local, default, remote, remote].
            if (this.themes.size() > 1) {
                if (this.themes.get(0).getUrl().contains("http")) {
                    // The default entry has an empty URL, and reportThemeStat maps an empty
                    // current URL to its fixed default name.
                    this.themes.add(0, new Theme("", "default", false));
                } else {
                    this.themes.add(1, new Theme("", "default", false));
                }
            }
            themeAdapter.setData(this.themes);
            themeAdapter.notifyDataSetChanged();
            // Draws the preview and background again after the list changes.
            loadCurrentTheme();
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report runs on every destroy, including when a configuration change recreates the
        // activity.
        reportThemeStat();
    }

    private void reportThemeStat() {
        ThemeImageLoader loader = ThemeImageLoader.getInstance();
        // An empty current URL reports a fixed default name, and a URL found among the cached
        // themes reports that theme's name. Anything else, including a match whose name is empty,
        // falls back to a second fixed name.
        String currentUrl = loader.getCurrentThemeUrl();
        String themeName = null;
        if (!TextUtils.isEmpty(currentUrl)) {
            final List<Theme> cacheThemes = Prefs.getCachedThemes();
            Theme theme;
            // The loop stops at the first cached theme whose URL equals the current one, so
            // duplicate URLs report the earliest name.
            for (Iterator<Theme> iterator = cacheThemes.iterator(); iterator.hasNext(); ) {
                theme = iterator.next();
                if (TextUtils.equals(theme.getUrl(), currentUrl)) {
                    themeName = theme.getName();
                    break;
                }
            }
        } else {
            themeName = "默认主题";
        }
        if (TextUtils.isEmpty(themeName)) {
            themeName = "自定义主题";
        }
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "主题", "点击入口", themeName);
    }
}
