/*
 * Search screen that hosts YtVideoListFragment in search-word mode and drives it from a text
 * field. onCreate reads the starting word and a shared interstitial ad manager. It then adds the
 * fragment, builds YouTubeListPresenterImpl with a repository, sets that presenter as the
 * fragment's listener, and pre-fills the field. The search button and the keyboard's search or
 * enter action both run search(true), which asks the presenter for results and hides the keyboard.
 * Back presses can be held for an ad before the activity closes.
 */
package com.syrelia.playerfree.search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdManager2;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.databinding.ActivityYoutubeSearchBinding;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListPresenterImpl;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeMusicRepositoryImpl;
import com.syrelia.playerfree.onlinemusic.ytmodule.YtVideoListFragment;

public class YouTubeSearchActivity extends BaseSearchActivity<ActivityYoutubeSearchBinding>
        implements TextWatcher,
        View.OnClickListener {

    /**
     * Created in setupViews; while null, search only hides the keyboard.
     */
    private YouTubeListPresenterImpl searchController;
    private AdManager2 adManager;

    YtVideoListFragment youtubeFragment;

    /**
     * Starting keyword from the intent, used both as the fragment's search word and as the field's
     * initial text.
     */
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which reads typeName and relies on the ad manager being in
        // place for later back presses.
        bindPlayService();
        setupViews();
    }

    private void bindPlayService() {
        typeName = getIntent().getStringExtra("KEY_YOUTUBE_TYPENAME");
        // Read from a static application field; onBackPressed checks it for null.
        adManager = FreeMusicPlusApplication.searchInterstitialAd;
    }

    private void setupViews() {
        youtubeFragment = new YtVideoListFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.youtube_fragment, youtubeFragment)
                .commitAllowingStateLoss();
        youtubeFragment.setMode(YtVideoListFragment.Mode.MODE_SEARCH_WORD);
        // The fragment gets the starting word directly; the presenter that loads results is built
        // two lines later.
        youtubeFragment.setSearchWord(typeName);
        bindListeners();
        YouTubeMusicRepositoryImpl repository = new YouTubeMusicRepositoryImpl(getApplicationContext());
        searchController = new YouTubeListPresenterImpl(getApplicationContext(), youtubeFragment, repository);
        // Fragment events go to the presenter, which in turn updates this fragment.
        youtubeFragment.setListener(searchController);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    private void bindListeners() {
        binding.editClose.setOnClickListener(this);
        binding.searchItemBtn.setOnClickListener(this);
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // IME_NULL is what the framework passes for an enter key, so a hardware enter also
                // searches; both paths go through the button's onClick.
                if ((EditorInfo.IME_ACTION_SEARCH == actionId)
                        || (EditorInfo.IME_NULL == actionId)) {
                    binding.searchItemBtn.performClick();
                    handled = true;
                }

                return handled;
            }
        });
        // The watcher is added before setText, so pre-filled text already makes the close button
        // visible.
        binding.searchEdit.addTextChangedListener(this);
        if (!TextUtils.isEmpty(typeName)) {
            binding.searchEdit.setText(typeName);
            binding.searchEdit.requestFocus();
            // Puts the cursor after the pre-filled word.
            binding.searchEdit.setSelection(typeName.length());
        }
    }


    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is only asked to hide when an input method is active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_close:
                if (binding != null) {
                    // Emptying the field triggers afterTextChanged, which hides this close button.
                    binding.searchEdit.setText("");
                }
                break;
            case R.id.search_item_btn:
                if (binding != null) {
                    search(true);
                }
                break;
        }
    }

    public void search(boolean userSearch) {
        if (searchController != null) {
            // The current text is passed as is, even when empty, with 20 as the requested count
            // and the flag saying whether the user started it.
            searchController.loadVideos(binding.searchEdit.getText().toString()
                    , 20L, userSearch);
            if (youtubeFragment != null && userSearch) {
                // The loading state is only shown for searches the user started.
                youtubeFragment.showLoading();
            }
        }
        hideKeyboard(binding.searchEdit);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // A home selection reaching this method goes through onBackPressed and so can show
                // an ad, while the options-menu path finishes directly.
                onBackPressed();
                break;
            default:
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The activity finishes and the superclass result is still returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On roughly 30% of back presses an ad is shown and the activity finishes once it completes
        if (adManager != null && adManager.isLoaded()
                && !adManager.ready) {
            // Math.random returns values in [0, 1), so values below 0.3 give about a 30% chance.
            boolean showAds = Math.random() < 0.3;
            if (showAds) {
                // From here the activity only finishes inside onAdClosed, so it stays open until
                // the ad reports completion.
                adManager.setCallback(new AdEventsListenerHolder.ActionCallback() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        YouTubeSearchActivity.this.finish();
                    }
                });
                adManager.show();
                // Returning here skips super.onBackPressed, so the back press itself does not
                // close the activity.
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //skip
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //skip
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            if (binding != null) {
                // The close button is shown only while the field has text, e.g. after typing "a"
                // it appears and after clearing it disappears.
                if (TextUtils.isEmpty(editable.toString())) {
                    binding.editClose.setVisibility(View.GONE);
                } else {
                    binding.editClose.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
