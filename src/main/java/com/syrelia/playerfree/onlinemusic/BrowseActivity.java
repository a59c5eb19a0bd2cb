/*
 * Shows one web page, whose URL and title come from the launching intent, inside an in-app WebView
 * with a progress bar, pull-to-refresh and an offline placeholder. onCreate reads the extras
 * first, then initViews sets up the WebView, hooks its progress and scroll events and loads the
 * page once. loadContent requests the page for both the first load and every swipe refresh, and
 * swaps in the placeholder when no network is reported. The activity's pause, resume and destroy
 * calls are passed on to the WebView.
 */
package com.syrelia.playerfree.onlinemusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityFreeAppsBrowseBinding;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.widget.CompatWebView;

import java.io.File;

/**
 * Displays web pages.
 */
public class BrowseActivity extends BaseActivity<ActivityFreeAppsBrowseBinding> {


    /**
     * Assigned in initViews; the lifecycle callbacks below use it without a null check, so
     * initViews must run in onCreate first.
     */
    private CompatWebView webView;
    private LinearLayout unloadLayout;
    /**
     * Null when the intent has no playlist extra; loadContent passes it to loadUrl unchanged on
     * every load and refresh.
     */
    private String playlistUrl;

    private SwipeRefreshLayout refreshLayout;


    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_apps_browse;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.playlistUrl = intent.getStringExtra("KEY_YOUTUBE_PLAYLIST");

        String typeName = intent.getStringExtra("KEY_YOUTUBE_TYPENAME");
        // A missing or empty type name falls back to "YouTube", so the title is never blank.
        if (TextUtils.isEmpty(typeName)) {
            typeName = "YouTube";
        }
        this.setTitle(typeName);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        webView = (CompatWebView) findViewById(R.id.apps_webview);
        unloadLayout = (LinearLayout) findViewById(R.id.unload_layout);
        webView.setOnScrollChangedCallback(new CompatWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Swipe-to-refresh is on only while the page is scrolled to its very top (t == 0),
                // so a downward drag lower in the page scrolls it instead of reloading.
                if (t == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        // Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // App cache
        File cacheDirectory = getCacheDir();
        if(cacheDirectory != null){
            webSettings.setAppCachePath(cacheDirectory.getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
        }

        // local storage
        webSettings.setDomStorageEnabled(true);
        // Zooming
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(false);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs up to 100, so only a finished load hides the bar; any lower value
                // updates it and shows it again, which brings it back when a later load starts.
                if (newProgress > 99) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(client);

        // The first load runs before the refresh layout is looked up below; loadContent itself
        // never touches refreshLayout.
        loadContent();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContent();
                // The spinner stops after a fixed 500 ms, not when the page finishes, so it never
                // stays on through a slow or failed load.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadContent() {
        // With no network only the placeholder is shown and the WebView keeps its last page; the
        // next load that finds a network hides the placeholder again.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            unloadLayout.setVisibility(View.GONE);
            if (webView != null) {
                webView.loadUrl(playlistUrl);
            }
        } else {
            unloadLayout.setVisibility(View.VISIBLE);
        }
    }

}
