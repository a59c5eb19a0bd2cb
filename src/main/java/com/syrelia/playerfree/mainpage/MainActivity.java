/*
 * Runs the app's home screen: a side drawer menu, a toolbar with search and gift or like buttons,
 * and a tabbed pager. The pager's first page is a short-video feed only when
 * DeviceUtils.isArmAbi() is true, so every tab index shifts by one between the two kinds of
 * device. onCreate builds the menu list, then the toolbar and drawer that show it, then the pager,
 * and only then applies the launch intent, which switches pages. onStart refreshes native ads held
 * in static fields of FreeMusicPlusApplication and may show a rating prompt driven by counters in
 * Prefs, and onDestroy releases those ads and unregisters its listeners. The activity also listens
 * to TimerManager and writes the countdown into the timer row of the drawer.
 */
package com.syrelia.playerfree.mainpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.media.core.MediaManager;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.activity.RecommendFragment;
import com.syrelia.playerfree.activity.SettingActivity;
import com.syrelia.playerfree.alarm.AlarmAddActivity;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.MainBinding;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.dialog.QuitRecommendDialog;
import com.syrelia.playerfree.equalizer.EqualizerActivity;
import com.syrelia.playerfree.like.activity.LikeActivity;
import com.syrelia.playerfree.musicstore.adapter.MainPageAdapter;
import com.syrelia.playerfree.musicstore.fragment.PlayListFragment;
import com.syrelia.playerfree.onlinemusic.OnlineMusicFragment;
import com.syrelia.playerfree.onlinemusic.OnlineMusicPresenter;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.theme.ThemeActivity;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;
import com.syrelia.playerfree.timer.TimerActivity;
import com.syrelia.playerfree.timer.TimerManager;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.FeedbackUtils;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ShareUtils;
import com.syrelia.playerfree.util.TimeUtils;
import com.fennolix.IVPInitCallback;
import com.fennolix.VPFeed;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.image.ImageLoader;
import com.fennolix.util.DeviceIdUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the click listener for the drawer menu adapter and as a TimerManager listener; it
 * registers with TimerManager in onCreate and unregisters in onDestroy.
 */
public class MainActivity extends BaseActivity<MainBinding> implements
        BaseRecyclerAdapter.OnItemClickListener2, TimerManager.TimerListener {

    /**
     * Holds either binding.tabLayout or binding.tabLayout2, chosen by CPU ABI in initViewPager;
     * onDestroy reads it without a null check, so initViewPager runs before any destroy.
     */
    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;

    private NavigationView navigationView;
    private MainPageAdapter menuAdapter;
    /**
     * Filled once in initMenuItems and handed to menuAdapter. Its order fixes the drawer
     * positions, and findCountdownView relies on the timer entry staying at index 3.
     */
    private ArrayList<MenuItem2> menuItems;
    /**
     * Created on the first back press that qualifies for the quit recommendation and reused after
     * that. show() is called only where it is created, so later back presses reuse the instance
     * without showing it again.
     */
    private QuitRecommendDialog recommendDialog;
    /**
     * Replaced with a new fragment each time openGiftBox runs; onBackPressed checks isAdded() so
     * the framework pops it instead of running the quit logic.
     */
    private RecommendFragment giftBoxFragment;

    /**
     * Read once in initToolbar; drawerListener uses it to decide whether the content slides right
     * (LTR) or left.
     */
    private int drawerLayoutDirection;
    /**
     * Set when the activity is recreated from saved state; onResume then closes the drawer once
     * and clears the flag.
     */
    private boolean closeDrawerOnResume = false;
    /**
     * Set in initNavigationView and kept so findCountdownView can reach the timer row's view.
     */
    private RecyclerView menuRecyclerView;
    /**
     * Latest value from the rating dialog's bar; it starts at the bar's initial value and the
     * commit button reads it.
     */
    private float rating;



    // Stops music playback when a short video starts playing
    // The short-video feed server's credentials of this app.
    private static final String FEED_APP_ID = "YOUR_FEED_APP_ID";
    private static final String FEED_APP_SECRET = "YOUR_FEED_APP_SECRET";

    /**
     * Registered with VPFeed in initViewPager and removed from VPFeed's listener list in
     * onDestroy; onPause leaves playback as it is.
     */
    private VPFeed.VideoPlayListener videoPlayListener = new VPFeed.VideoPlayListener() {
        public void onPlay() {
            Intent intent = new Intent(MainActivity.this, PlayService.class);
            // startService creates PlayService if it is not running and hands it this action, so
            // the stop reaches it without a binding.
            intent.setAction("com.syrelia.playerfree.ACTION_MEDIA_STOP");
            startService(intent);
        }

        public void onPause() {

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation ids suppresses the enter transition of this screen.
        overridePendingTransition(0, 0);

        // A non-null bundle means the activity is being recreated, and DrawerLayout may restore
        // the drawer open; onResume closes it.
        if (savedInstanceState != null) {
            closeDrawerOnResume = true;
        }

        // Shows the update dialog when the stored force_version is 32 or more. Dismissing that
        // dialog finishes the activity, but the rest of onCreate still runs first.
        if (32 <= Prefs.getInt("force_version", 0)) {
            showForceUpdateDialog();
        }

        // Asks PreloadService to run its main-screen startup work through the INIT_MAIN action.
        Intent intent = new Intent(this, PreloadService.class);
        intent.setAction("INIT_MAIN");
        startService(intent);

        // Order matters: initToolbar builds the drawer adapter from menuItems, so the list has to
        // exist first, and handleIntent calls setCurrentItem, so the pager adapter has to be set
        // before it.
        initMenuItems();
        initToolbar();
        initViewPager();
        handleIntent(getIntent());

        // -1 means no first-open time is stored yet, so only the first launch writes it.
        if (Prefs.getFirstOpenTime() == -1) {
            Prefs.setFirstOpenTime(System.currentTimeMillis());
        }

        logMainPageEntry();

        // Flags the shared top banner ad for a fresh request the next time loadNativeAds finds it
        // ready.
        FreeMusicPlusApplication.recommendAdNeedsReload = true;

        // Paired with removeListener in onDestroy; without the removal TimerManager would keep
        // calling a destroyed activity.
        TimerManager.getInstance().addListener(MainActivity.this);

        Prefs.recordLaunch();
    }

    private void logMainPageEntry() {
        // Logs one main-page visit; both onCreate and onNewIntent call it, so each entry is
        // counted.
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "首页", "点击入口", "进入首页的次数");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen can refresh the ad and check the
        // rating prompt again.
        loadNativeAds();
        if (shouldShowRatingPrompt()) {
            showRatingDialog();
        }
    }

    /**
     * Creates the two shared native ads if they are missing, then reloads the top banner only when
     * it is ready and the reload flag is set.
     */
    private void loadNativeAds() {

        // The ads live in static fields so they outlive this activity; onDestroy releases and
        // nulls them, so a new instance creates them again here.
        if (FreeMusicPlusApplication.topBannerNativeAd == null) {
            FreeMusicPlusApplication.topBannerNativeAd = AdManager.createNativeAd(getApplicationContext(),
                    R.array.Topbanner_native_ad_ids);
        }

        if (FreeMusicPlusApplication.secondTypeNativeAd == null) {
            FreeMusicPlusApplication.secondTypeNativeAd = AdManager.createNativeAd(getApplicationContext(),
                    R.array.second_type_native_ad_ids);
        }


        // release comes before load so the previous ad is released before a new request. Without
        // ready the loaded ad is kept across onStart calls.
        if (FreeMusicPlusApplication.topBannerNativeAd.ready && FreeMusicPlusApplication.recommendAdNeedsReload) {

            FreeMusicPlusApplication.topBannerNativeAd.release();

            FreeMusicPlusApplication.topBannerNativeAd.load();

            // One analytics event is logged for each reload request.
            AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "原生广告分类cover", "点击入口", "请求");

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when the running instance receives a new intent; the same tab switch and visit
        // logging as onCreate apply to it.
        handleIntent(intent);
        logMainPageEntry();

        // On ARM devices a pushed feedItem opens its video in a new activity and moves the pager
        // to page 0, the short-video tab.
        if (DeviceUtils.isArmAbi()) {
            FeedItem feedItem = (FeedItem) intent.getSerializableExtra("feedItem");
            if (feedItem != null) {
                VPFeed.toNewActivityWithPush(MainActivity.this, feedItem, null);
                binding.viewPager.setCurrentItem(0);
            }
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // Only index 1 is honoured; any other value, including the -1 default, leaves the
            // current page. Page 1 is online music on ARM devices and the music store on others.
            int index = intent.getIntExtra("main_tab_key", -1);
            if (index == 1) {
                binding.viewPager.setCurrentItem(index);
            }

            String fromSource = intent.getStringExtra("come_from_notification");
            // The notification source is logged only when the extra is present and non-empty.
            if (!TextUtils.isEmpty(fromSource)) {
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "推送通知点击", "点击入口", fromSource);
            }
        }
    }

    /**
     * Decides whether onStart shows the rating dialog, using counters kept in Prefs. It returns
     * true only on the call where the record count first reaches 1. Example: with 3 favourites and
     * record 0, record becomes 1, the time is saved and the prompt shows; on the next start record
     * becomes 2 and nothing shows.
     */
    private boolean shouldShowRatingPrompt() {
        boolean alreadyScore = Prefs.getBoolean("already_score", false);
        if (alreadyScore) {
            return false;
        }

        // Defaults to true, so counting runs unless that key has been set to false.
        boolean shouldPresentScore = Prefs.getBoolean("score_not_show", true);
        if (shouldPresentScore) {
            int fav = Prefs.getInt("score_favorite_count", 0);
            int play = Prefs.getInt("score_play_count", 0);
            int record = Prefs.getInt("score_record_count", 0);

            // Threshold is at least 3 favourites or 5 plays; each qualifying call raises the
            // record count by one.
            if (fav >= 3 || play >= 5) {
                record++;
                Prefs.putInt("score_record_count", record);

                if (record == 1) {
                    Calendar calendar = Calendar.getInstance();
                    long curTime = calendar.getTimeInMillis();
                    Prefs.putLong("score_record_time", curTime);
                    return true;
                }
            }

            // Defaults to -1 when nothing is saved, which is earlier than any day start, so in
            // that case the counters are cleared on every call that reaches the check below.
            long recordTime = Prefs.getLong("score_record_time", -1L);
            Date today = TimeUtils.getTodayStart();
            // Once the stored time falls before TimeUtils.getTodayStart(), all three counters
            // restart at 0, so the prompt can appear again.
            if (today.getTime() > recordTime) {
                Prefs.putInt("score_record_count", 0);
                Prefs.putInt("score_favorite_count", 0);
                Prefs.putInt("score_play_count", 0);
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initMenuItems() {
        // Each entry is an anonymous MenuItem2 whose run() onItemClick calls; the order of the
        // adds is the order shown in the drawer.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.balance_area, R.mipmap.ic_equalizer) {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, EqualizerActivity.class);
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "侧边栏", "点击入口", "均衡器");
            }
        });
        menuItems.add(new MenuItem2(R.string.theme, R.mipmap.ic_theme) {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ThemeActivity.class);
                startActivity(intent);
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "侧边栏", "点击入口", "主题");
            }
        });
        menuItems.add(new MenuItem2(R.string.music_alarm, R.mipmap.drawer_alarm) {
            @Override
            public void run() {
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "进入音乐闹钟", "点击入口", "侧边栏");
                AlarmAddActivity.start(MainActivity.this);
            }
        });
        // Unlike the other entries this one passes a third argument, true. It sits at index 3, the
        // position findCountdownView looks up.
        menuItems.add(new MenuItem2(R.string.timer_title, R.mipmap.drawer_timer, true) {
            @Override
            public void run() {
                TimerActivity.launch(MainActivity.this, TimerActivity.class);
                AnalyticsTracker.getInstance().trackEvent(MainActivity.this, "定时关闭", "点击入口", "点击定时关闭的次数");
            }
        });
        menuItems.add(new MenuItem2(R.string.share, R.mipmap.share) {
            @Override
            public void run() {
                // Shares the share_content text with the store listing URL for this package filled
                // in.
                ShareUtils.shareText(MainActivity.this, getString(R.string.share_content,
                        "https://play.google.com/store/apps/details?id=" +
                                MainActivity.this.getPackageName()));
            }
        });
        menuItems.add(new MenuItem2(R.string.score, R.mipmap.rate) {
            @Override
            public void run() {
                // startActivity throws when no app can handle the view intent; the catch turns
                // that into a toast instead of a crash.
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                            MainActivity.this.getPackageName()));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, R.string.pleaseInstallGP,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        menuItems.add(new MenuItem2(R.string.update, R.mipmap.download) {
            @Override
            public void run() {
                // When an update is flagged, opens the store page for the package name saved in
                // AppSettings, which need not be this app's own package; otherwise it reports that
                // the app is current.
                if (AppSettings.isUpdateNeeded(getApplicationContext())) {
                    NavigationUtils.openGooglePlayDetail(MainActivity.this,
                            AppSettings.getStoredPackageName(getApplicationContext()));
                } else {
                    Toast.makeText(MainActivity.this, R.string.already_new, Toast.LENGTH_SHORT).show();
                }
            }
        });
        menuItems.add(new MenuItem2(R.string.feedback, R.mipmap.feedback) {
            @Override
            public void run() {
                FeedbackUtils.sendFeedback(MainActivity.this, "feedback@mail.example");
            }
        });
        menuItems.add(new MenuItem2(R.string.settings, R.mipmap.ic_settings) {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * Builds the pages in order: short video (ARM only), online music, music store. On ARM devices
     * it also starts the feed SDK and opens a pushed video from the launch intent before adding
     * the pages.
     */
    private void initViewPager() {
        // The layout has two tab bars; one is picked by ABI and made visible.
        if (DeviceUtils.isArmAbi()) {
            tabLayout = binding.tabLayout;
        } else {
            tabLayout = binding.tabLayout2;
        }
        tabLayout.setVisibility(View.VISIBLE);

        // Becomes 1 when a pushed feed item was opened, which makes the pager start on the video
        // tab instead of online music.
        int pushed = 0;
        if (DeviceUtils.isArmAbi()) {
            VPFeed.setVideoPlayListener(videoPlayListener);
            // The host starts the feed SDK before its tab shows: images through the SDK's loader.
            VPFeed.setVpLoadImage(new ImageLoader());
            // Both init callbacks are empty, so nothing here reacts to the result of
            // initialization.
            VPFeed.init(getApplicationContext(), FEED_APP_ID, FEED_APP_SECRET,
                    String.valueOf(DeviceIdUtil.getDeviceId(getApplicationContext())), new IVPInitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                        }
                    });

            FeedItem feedItem = null;
            if (getIntent() != null) {
                feedItem = (FeedItem) getIntent().getSerializableExtra("feedItem");
            }
            if (feedItem != null) {
                VPFeed.toNewActivityWithPush(MainActivity.this, feedItem, null);
                pushed = 1;
            }
        }

        ArrayList<PageEntry> pageEntryList = new ArrayList<>();

        OnlineMusicFragment onlineMusicFragment = OnlineMusicFragment.newInstance();
        // The presenter gets the application context and the fragment it drives.
        onlineMusicFragment.setPresenter(new OnlineMusicPresenter(getApplicationContext(), onlineMusicFragment));

        if (DeviceUtils.isArmAbi()) {
            // The short-video page gets an empty title; its tab shows only the icon set below.
            pageEntryList.add(new PageEntry("",VPFeed.getLandSupportFragment()));
        }

        pageEntryList.add(new PageEntry(getString(R.string.title_online_music), onlineMusicFragment));
        pageEntryList.add(new PageEntry(getString(R.string.title_music_store), new PlayListFragment()));

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), pageEntryList);
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so icons are set only after this
        // call.
        tabLayout.setupWithViewPager(binding.viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (DeviceUtils.isArmAbi()) {
            // Tab indexes follow the page list, so ARM devices set three icons and others two.
            tabLayout.getTabAt(0).setIcon(R.drawable.short_video_tab_selector);
            tabLayout.getTabAt(1).setIcon(R.drawable.online_tab_selector);
            tabLayout.getTabAt(2).setIcon(R.drawable.local_tab_selector);

            // Opens on online music (page 1) unless a pushed video was opened, in which case it
            // opens on the video tab.
            binding.viewPager.setCurrentItem(pushed == 0 ? 1 : 0);
        } else {
            tabLayout.getTabAt(0).setIcon(R.drawable.online_tab_selector);
            tabLayout.getTabAt(1).setIcon(R.drawable.local_tab_selector);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On the online music page, shows the like button when downloading is enabled and the
            // gift button otherwise. Every other page hides both buttons.
            public void onPageSelected(int position) {
                if (DeviceUtils.isArmAbi() && position == 0) {
                    // Logs each arrival on the short-video tab.
                    AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "Short_Video", "String", "Slide_into_shortvideo");
                }

                // Online music page index depends on whether the short video tab is present
                int comparison = DeviceUtils.isArmAbi() ? 1 : 0;
                if (position == comparison) {
                    if (AppSettings.isDownloadEnabled()) {
                        binding.downItemBtn.show();
                        binding.giftItemBtn.hide();
                    } else {
                        binding.giftItemBtn.show();
                        binding.downItemBtn.hide();
                    }
                } else {
                    if (AppSettings.isDownloadEnabled()) {
                        binding.downItemBtn.hide();
                        binding.giftItemBtn.hide();
                    } else {
                        binding.downItemBtn.hide();
                        binding.giftItemBtn.hide();
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets up the toolbar, the search entry, the gift and like buttons and the drawer;
     * initNavigationView reads menuItems, so initMenuItems runs before this.
     */
    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // An empty title leaves the toolbar showing only its icons.
        getSupportActionBar().setTitle("");

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.drawerLayout.openDrawer(Gravity.START);
            }
        });

        binding.ivSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording first use stops the search button's attention animation in later
                // onResume calls too.
                Prefs.putBoolean("MAIN_PAGE_SEARCH_USED", true);
                binding.searchItemBtn.stopAnimating();
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "搜索", "点击入口", "主页搜索按钮");
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        initGiftBox();

        initNavigationView();

        updateNavigationIcon();

        // Captured once for drawerListener, which picks the slide direction from it.
        drawerLayoutDirection = binding.drawerLayout.getLayoutDirection();
        // The scrim is transparent because drawerListener draws its own dimming on the content
        // view.
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams params = binding.navigationView.getLayoutParams();
        // The drawer is 29/36 of the screen width. Multiplying before dividing keeps integer
        // precision: 1080 * 29 = 31320, and 31320 / 36 = 870 pixels.
        int width = DisplayUtils.getScreenWidth() * 29 / 36;
        params.width = width;

        binding.drawerLayout.addDrawerListener(drawerListener);
    }

    /**
     * Shows the like button when downloading is enabled and the gift button otherwise, the same
     * choice the page listener makes.
     */
    private void initGiftBox() {

        if (AppSettings.isDownloadEnabled()) {
            binding.giftItemBtn.setVisibility(View.GONE);
            binding.downItemBtn.setVisibility(View.VISIBLE);
        } else {
            binding.giftItemBtn.setVisibility(View.VISIBLE);
            binding.downItemBtn.setVisibility(View.GONE);
        }

        binding.downItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setting is checked again at click time; if downloading was turned off in the
                // meantime, the button just hides itself.
                if (AppSettings.isDownloadEnabled()) {
                    Intent intent = new Intent(getApplicationContext(), LikeActivity.class);
                    startActivity(intent);

                    AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "礼物盒喜欢按钮", "点击入口", "礼物盒喜欢按钮点击次数");
                } else {
                    binding.downItemBtn.setVisibility(View.GONE);
                }
            }
        });

        binding.giftItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGiftBox();
            }
        });
    }

    /**
     * Called from initToolbar and from every onResume, so the flag icon changes once the user has
     * seen the new features.
     */
    private void updateNavigationIcon() {

        // Plain menu icon only when every new-feature notice has been seen and no update is pending
        boolean hideMenuRedFlag =
                !Prefs.getBoolean("Equalizer_NOTICE", true) &&
                !Prefs.getBoolean("THEME_NOTICE", true) &&
                !Prefs.getBoolean("QUIT_RECOMMEND_ALARM", true) &&
                Prefs.getBoolean("PREFS_KEY_TIMER_USED", false) &&
                        !AppSettings.isUpdateNeeded(getApplicationContext());

        if (hideMenuRedFlag) {
            binding.toolbar.setNavigationIcon(R.mipmap.menu);

        } else {
            binding.toolbar.setNavigationIcon(R.mipmap.menu_new_flag);
        }


    }

    /**
     * Fills the drawer with the version text and a vertical list of menuItems with a divider
     * decoration, and sets this activity as the list's click listener.
     */
    private void initNavigationView() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        TextView tvVersion = (TextView) navigationView.findViewById(R.id.tvVersion);
        String versionName = getString(R.string.settings_version_name, DeviceUtils.getVersionName());
        tvVersion.setText(versionName);

        menuRecyclerView = (RecyclerView) navigationView.findViewById(R.id.rvMenu);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        SpaceItemDecoration decoration = new SpaceItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL, 3);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.main_list_divider);
        decoration.setDrawable(drawable);
        menuRecyclerView.addItemDecoration(decoration);

        menuAdapter = new MainPageAdapter();
        menuRecyclerView.setAdapter(menuAdapter);

        // setData gets the list built in initMenuItems, so adapter positions map directly to
        // menuItems indexes in onItemClick.
        menuAdapter.setData(menuItems);

        menuAdapter.notifyDataSetChanged();
        menuAdapter.setOnItemClickListener(this);
    }

    /**
     * Rebinds the menu so the timer row redraws, refreshes the navigation icon, and animates the
     * search button until it has been used once.
     */
    protected void onResume() {
        super.onResume();

        if (closeDrawerOnResume) {
            binding.drawerLayout.closeDrawer(Gravity.START);
            closeDrawerOnResume = false;
        }

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }

        updateNavigationIcon();

        if (!Prefs.getBoolean("MAIN_PAGE_SEARCH_USED", false)) {
            // Integer.MAX_VALUE makes the animation repeat for as long as the screen stays
            // resumed; onPause stops it.
            binding.searchItemBtn.startAnimating(Integer.MAX_VALUE);
        }
    }

    protected void onPause() {
        super.onPause();
        binding.searchItemBtn.stopAnimating();
    }

    /**
     * Back is handled in order: close an open drawer; else let the framework pop the gift box
     * fragment; else maybe show the quit recommendation before leaving.
     */
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else if (giftBoxFragment != null && giftBoxFragment.isAdded()) {
            super.onBackPressed();
        } else {
            if (AppSettings.shouldShowQuitRecommend()) {
                if (recommendDialog == null) {
                    recommendDialog = new QuitRecommendDialog(MainActivity.this);
                    recommendDialog.show();
                    recommendDialog.setListener(new QuitRecommendDialog.QuitListener() {
                        @Override
                        public void onQuit() {
                            // Re-enters this method. The dialog already exists by then, so the
                            // creation branch is skipped and the isShowing check decides whether
                            // the activity leaves.
                            MainActivity.this.onBackPressed();
                        }
                    });
                    long curTime = System.currentTimeMillis();
                    // Saves the time the quit recommendation was shown under QUIT_RECOMMEND_TIME.
                    Prefs.putLong("QUIT_RECOMMEND_TIME", curTime);
                }

                // While the dialog is up the back press is consumed and the activity stays.
                if (recommendDialog.isShowing()) {
                    return;
                }
            } else {
                // When the recommendation is no longer wanted, a dialog left showing is dismissed
                // before the activity leaves.
                if (recommendDialog != null && recommendDialog.isShowing()) {
                    recommendDialog.dismiss();
                }
            }

            super.onBackPressed();
        }
    }

    /**
     * Builds the rating dialog from settings_score_layout. The commit button sends a rating of 4
     * or more to the store page and a lower one to the feedback mail.
     */
    private void showRatingDialog() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(MainActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View layout = inflater.inflate(R.layout.settings_score_layout, null);

        RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
        // Seeds the field with the bar's initial value, so committing without touching the bar
        // uses that value.
        rating = ratingBar.getRating();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rating = v;
            }
        });

        layout.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rating >= 4) {
                    NavigationUtils.openGooglePlayDetail(getApplicationContext(), getPackageName());
                    // Only the store path sets already_score, which ends future prompts; a low
                    // rating leaves them possible.
                    Prefs.putBoolean("already_score", true);
                } else {
                    FeedbackUtils.sendFeedback(getApplicationContext(), "feedback@mail.example");
                }

                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "五星好评", "点击入口", "五星好评跳转按钮点击次数");

                dialog.dismiss();
            }
        });
        dialog.setView(layout);
        // Window features have to be requested before show() sets the content, so this comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            int width = DisplayUtils.getScreenWidth();
            // Uses 80% of the screen width, e.g. 1080 pixels gives 864.
            params.width = (int) (width * 0.8);
            dialog.getWindow().setAttributes(params);
        }
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "五星好评", "点击入口", "五星好评弹窗的展示次数");
    }

    private void openGiftBox() {
        // Replacing android.R.id.content makes the fragment cover the whole screen, and
        // addToBackStack lets back remove it. commitAllowingStateLoss does not throw if state was
        // already saved; the transaction may then be lost.
        giftBoxFragment = new RecommendFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, giftBoxFragment).addToBackStack(null).commitAllowingStateLoss();
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "主页礼物盒", "点击入口", "主页礼物盒");
    }

    /**
     * Shows an update dialog whose install button opens the store. Any dismissal, including the
     * one after install, finishes the activity.
     */
    private void showForceUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View layout = inflater.inflate(R.layout.force_updata_dialog_layout, null);
        dialog.setView(layout);
        layout.findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> opts = new HashMap<>();
                opts.put("点击入口", "强制更新");
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "首页", opts);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses a stored PACKAGE_NAME when there is one and falls back to this app's own
                // package.
                intent.setData(Uri.parse("market://details?id=" + Prefs.getString("PACKAGE_NAME", getApplication().getPackageName())));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, R.string.pleaseInstallGP,
                            Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });
        // Closing the force-update dialog closes the app
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.setCancelable(true);
        // Back can cancel it, which also dismisses it and so finishes the activity; touches
        // outside do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.onBackPressed();
        // Skips showing while finishing, so no dialog window is attached to an activity that is
        // going away.
        if (!isFinishing()) {
            dialog.show();
            Display display = getWindowManager().getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Uses 78% of the display width, e.g. 1080 pixels gives 842 after truncation.
            params.width = (int) (display.getWidth() * 0.78);
            dialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MenuItem2 menuItem = (MenuItem2) menuAdapter.getItem(position);
        menuItem.run();
    }

    @Override
    protected void onDestroy() {
        // Each shared ad is released, its callback cleared so it keeps no reference back, and its
        // static field nulled so loadNativeAds creates a fresh one next time.
        super.onDestroy();
        if (FreeMusicPlusApplication.topBannerNativeAd != null) {
            FreeMusicPlusApplication.topBannerNativeAd.release();
            FreeMusicPlusApplication.topBannerNativeAd.setCallback(null);
            FreeMusicPlusApplication.topBannerNativeAd = null;
        }

        if (FreeMusicPlusApplication.playlistItemNativeAd != null) {
            FreeMusicPlusApplication.playlistItemNativeAd.release();
            FreeMusicPlusApplication.playlistItemNativeAd.setCallback(null);
            FreeMusicPlusApplication.playlistItemNativeAd = null;
        }

        if (FreeMusicPlusApplication.playlistThirdNativeAd != null) {
            FreeMusicPlusApplication.playlistThirdNativeAd.release();
            FreeMusicPlusApplication.playlistThirdNativeAd.setCallback(null);
            FreeMusicPlusApplication.playlistThirdNativeAd = null;
        }

        if (FreeMusicPlusApplication.playlistFourthNativeAd != null) {
            FreeMusicPlusApplication.playlistFourthNativeAd.release();
            FreeMusicPlusApplication.playlistFourthNativeAd.setCallback(null);
            FreeMusicPlusApplication.playlistFourthNativeAd = null;
        }

        if (FreeMusicPlusApplication.playlistSecondNativeAd != null) {
            FreeMusicPlusApplication.playlistSecondNativeAd.release();
            FreeMusicPlusApplication.playlistSecondNativeAd.setCallback(null);
            FreeMusicPlusApplication.playlistSecondNativeAd = null;
        }

        if (FreeMusicPlusApplication.secondTypeNativeAd != null) {
            FreeMusicPlusApplication.secondTypeNativeAd.release();
            FreeMusicPlusApplication.secondTypeNativeAd.setCallback(null);
            FreeMusicPlusApplication.secondTypeNativeAd = null;
        }

        // Removes the listeners added in initViewPager and initToolbar and the TimerManager
        // registration from onCreate.
        binding.viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        binding.drawerLayout.removeDrawerListener(drawerListener);
        TimerManager.getInstance().removeListener(MainActivity.this);

        // Releases the shared media manager and clears cached theme images when this activity
        // ends.
        MediaManager.getInstance(getApplicationContext()).release();
        ThemeImageLoader.getInstance().clear();

        // VPFeed keeps registered play listeners in a collection; this removes the one added in
        // initViewPager.
        if (VPFeed.getVideoPlayListener() != null) {
            if (VPFeed.getVideoPlayListener().contains(videoPlayListener)) {
                VPFeed.getVideoPlayListener().remove(videoPlayListener);
            }
        }
    }

    @Override
    public void onTimerTick(long millis, int stage) {
        TextView textView = findCountdownView();
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            String text = TimeUtils.padTwoDigits(TimeUtils.toHours(millis / 1000L) * 60 + TimeUtils.toMinutes(millis / 1000L)) + ":";
            text += TimeUtils.padTwoDigits(TimeUtils.toSeconds(millis / 1000L));
            textView.setText(text);
        }
    }

    @Override
    public void onTimerReset() {
        TextView textView = findCountdownView();
        if (textView != null) {
            textView.setText("");
        }
    }

    @Override
    public void onTimerFinished(int reason) {
        TextView textView = findCountdownView();
        if (textView != null) {
            textView.setText(R.string.timer_end_close_tips);
        }
    }


    // The timer entry is the fourth item of the drawer menu
    public TextView findCountdownView() {
        // Returns null when the timer row is not on screen, either because it is scrolled above
        // the first visible item or because it is not laid out, so every caller checks for null.
        LinearLayoutManager layoutManager = (LinearLayoutManager)menuRecyclerView.getLayoutManager();

        int firstVisiblePosition = layoutManager
                .findFirstVisibleItemPosition();

        // Position 3 is above the viewport once the first visible position is larger, e.g. 4.
        if (3 < firstVisiblePosition) {
            return null;
        }

        View view = layoutManager.findViewByPosition(3);

        if (view == null) {
            return null;
        }

        return (TextView) view.findViewById(R.id.tv_countdown);
    }

    /**
     * Registered in initToolbar and removed in onDestroy.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {

        }

        // Moves the content along with the drawer and dims it as the drawer opens
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            View content = binding.drawerLayout.getChildAt(0);
            View menu = binding.navigationView;

            // The translation works out to width * slideOffset: with an 870-pixel drawer half open
            // (0.5) the content shifts 435 pixels.
            float scale = 1 - slideOffset;
            // An LTR drawer opens from the left, so the content moves right; otherwise it moves
            // left by the same amount.
            if (drawerLayoutDirection == View.LAYOUT_DIRECTION_LTR) {
                float leftOffset = menu.getMeasuredWidth() * (1 - scale);
                content.setTranslationX(leftOffset);
            } else {
                float rightOffset = menu.getMeasuredWidth() * (1 - scale);
                content.setTranslationX(-rightOffset);
            }

            // Alpha rises from 0 to 51 (20% of 255) as the drawer opens; at 0.5 it is 25 after
            // truncation.
            int argb = (int) (0.2 * slideOffset * 255.0);
            content.setBackgroundColor(Color.argb(argb, 0, 0, 0));
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }
    };

}
