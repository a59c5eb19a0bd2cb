/*
 * Shows an animated gift card that recommends one song from the local database. The user can play
 * that song or ask for another, and when no song is found can go to scan or search instead.
 * startGiftAnimation drives a 150 ms tick stream that spawns floating note icons and slides the
 * card in, while loadRecommend picks a source mode and posts it to modeHandler. Each handler
 * branch stores the mode under "type_mode", queries the Music table off the main thread and either
 * fills the card through showRecommend or posts the next fallback mode. The buttons read the
 * shared recommendMusic field and the bound PlayService, and closing slides the card out before
 * going back.
 */
package com.syrelia.playerfree.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.databinding.FragmentRecommendBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own ServiceConnection, so playService is set once the bind started in onCreate
 * completes, and as the click listener for the card's three buttons.
 */
public class RecommendFragment extends BaseFragment<FragmentRecommendBinding> implements ServiceConnection, View.OnClickListener {

    /**
     * Filled by initViews from the display size; iconSize is 36 dp in pixels and is both the size
     * of each note view and the offset that starts and ends its flight just outside the edge.
     */
    private int screenWidth, screenHeight, iconSize;

    /**
     * One of these four drawables is picked at random for each floating note.
     */
    private int[] noteIcons = new int[]{R.mipmap.icon_music_note_01, R.mipmap.icon_music_note_02, R.mipmap.icon_music_note_03, R.mipmap.icon_music_note_04};

    private Random random;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayService();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        startGiftAnimation();
        // addFloatingNote reads random only from ticks delivered on the main thread at least 150
        // ms after this method returns, so creating it after startGiftAnimation still comes before
        // its first use.
        random = new Random();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    private void startGiftAnimation() {
        // A new run starts only when there is no subscription yet or it is unsubscribed.
        // Otherwise the call does nothing, including the card reset and loadRecommend.
        if (null == tickSubscription || tickSubscription.isUnsubscribed()) {
            // Clears the previous cover so an old song does not show while the new recommendation
            // loads.
            binding.giftCover.setImageResource(0);
            // Parks the card one screen width to the left, hidden until slideInCard runs.
            binding.giftCard.setTranslationX(-screenWidth);
            // emits a floating note every 150 ms, slides the card in at tick 16 and stops after tick 20
            tickSubscription = Observable.interval(150, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            super.onNext(aLong);
                            addFloatingNote();
                            // Ticks start at 0 and arrive every 150 ms, so tick 16 comes about
                            // 2550 ms after the start.
                            if (aLong == 16) {
                                slideInCard();
                            }
                            // Tick 21 is the first above 20, so 22 notes (ticks 0 to 21) are
                            // spawned per run; unsubscribing also lets a later startGiftAnimation
                            // call pass its guard.
                            if (aLong > 20) {
                                tickSubscription.unsubscribe();
                            }
                        }
                    });
            // Runs at once, so the query usually finishes and fills the card while it is still off
            // screen.
            loadRecommend();
        }
    }

    private void slideInCard() {
        // Animates from minus the card's own width to 0 over 500 ms, slowing at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.giftCard, "translationX", -binding.giftCard.getWidth(), 0.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    private void slideOutCard(AnimatorListenerAdapter listenerAdapter) {
        // Moves the card from its resting place one screen width to the right, off the edge; the
        // optional listener lets close act only after the card is gone.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.giftCard, "translationX", 0.0f, DisplayUtils.getScreenWidth());
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        if (null != listenerAdapter)
            animator.addListener(listenerAdapter);
        animator.start();
    }


    /**
     * Null until the first startGiftAnimation call; its unsubscribed state is what allows a new
     * run.
     */
    private Subscription tickSubscription;

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the ticks here also leaves the subscription unsubscribed, so a later
        // startGiftAnimation call may start a fresh run.
        if (tickSubscription != null) {
            tickSubscription.unsubscribe();
        }
    }

    private void initViews() {
        ViewGroup.LayoutParams layoutParams = binding.giftCard.getLayoutParams();
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        iconSize = DisplayUtils.dpToPx(36);
        // On a 1080 x 1920 screen the card becomes 864 x 1209 px (1920 * 0.63 = 1209.6,
        // truncated).
        layoutParams.width = (int) (screenWidth * 0.8f);
        layoutParams.height = (int) (screenHeight * 0.63f);

        binding.giftClose.setOnClickListener(this);
        binding.giftAgainBtn.setOnClickListener(this);
        binding.playAddBtn.setOnClickListener(this);
    }

    private void addFloatingNote() {
        ImageView note = new ImageView(getContext());
        note.setImageResource(noteIcons[random.nextInt(noteIcons.length)]);
        note.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
        binding.noteLayout.addView(note);
        // startX falls in [0.2, 1.2) screen widths; with a 1080 px screen and a random value of
        // 0.5 it is 540 + 216 = 756 px.
        float startX = (float) (screenWidth * Math.random() + screenWidth * 0.2f);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(note, "translationX", -iconSize, startX);
        xAnimator.setInterpolator(new DecelerateInterpolator());
        xAnimator.setDuration(800);
        xAnimator.start();
        // The start height is 1 to 2 times startX, so notes that fly further right also start
        // lower, then rise faster and faster to just above the top while the sideways move slows;
        // both take 800 ms.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(note, "translationY", (float) (startX * (1 + Math.random())), -iconSize);
        yAnimator.setInterpolator(new AccelerateInterpolator());
        yAnimator.setDuration(800);
        yAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view when its rise ends keeps noteLayout from piling up the 22
                // views each run adds.
                binding.noteLayout.removeView(note);
            }
        });
        yAnimator.start();
    }


    /**
     * Set by resolveMode on each loadRecommend: offline is true when downloads are disabled in
     * AppSettings, and hasNetwork reflects current connectivity.
     */
    private boolean offline, hasNetwork;
    /**
     * The mode resolved from the stored "type_mode"; loadRecommend may still post a different one.
     */
    private RecommendMode mode;

    private void resolveMode() {
        offline = !(AppSettings.isDownloadEnabled());
        hasNetwork = NetworkUtils.isConnected(getContext());

        // The stored int is used as an index into values(), which works because each constant's
        // value equals its ordinal; the default picks SEARCH_MODE on first use.
        int type_mode = Prefs.getInt("type_mode", RecommendMode.SEARCH_MODE.value);
        switch (RecommendMode.values()[type_mode]) {
            case SEARCH_MODE:
                mode = RecommendMode.SEARCH_MODE;
                break;
            case LOCAL_MODE:
                mode = RecommendMode.LOCAL_MODE;
                break;
            case CACHE_MODE:
                // CACHE_MODE is never chosen here while offline, so a stored cache mode falls back
                // to search.
                mode = offline ? RecommendMode.SEARCH_MODE : RecommendMode.CACHE_MODE;
                break;
            case NO_SONG:
                // A stored NO_SONG turns into a fresh search, so the next recommendation after an
                // empty result starts the fallback chain over.
                mode = RecommendMode.SEARCH_MODE;
                break;
        }
    }

    /**
     * SEARCH_MODE is posted only with a network and a search mode. For example, with a stored
     * SEARCH_MODE but no network, the online branch posts CACHE_MODE and the offline branch posts
     * LOCAL_MODE.
     */
    public void loadRecommend() {
        resolveMode();
        if (offline) {
            if (hasNetwork && mode == RecommendMode.SEARCH_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.SEARCH_MODE.value);
            } else {
                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
            }
        } else {
            if (hasNetwork && mode == RecommendMode.SEARCH_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.SEARCH_MODE.value);
            } else if (mode == RecommendMode.LOCAL_MODE) {
                modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
            } else {
                modeHandler.sendEmptyMessage(RecommendMode.CACHE_MODE.value);
            }
        }
    }

    /**
     * msg.what carries a mode value. Each case saves that mode before loading, so the next
     * loadRecommend starts from the mode last tried, including fallbacks.
     */
    private Handler modeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (RecommendMode.values()[msg.what]) {
                case SEARCH_MODE:
                    Prefs.putInt("type_mode", RecommendMode.SEARCH_MODE.value);
                    loadSearchMusic();
                    break;
                case LOCAL_MODE:
                    Prefs.putInt("type_mode", RecommendMode.LOCAL_MODE.value);
                    loadLocalMusic();
                    break;
                case CACHE_MODE:
                    Prefs.putInt("type_mode", RecommendMode.CACHE_MODE.value);
                    loadCachedMusic();
                    break;
                case NO_SONG:
                    Prefs.putInt("type_mode", RecommendMode.NO_SONG.value);
                    showNoSong();
                    break;
            }
        }
    };

    /**
     * The song shown on the card, or null after NO_SONG; onClick uses null to choose between
     * playing and sending the user to scan or search.
     */
    private Music recommendMusic;

    private void loadSearchMusic() {
        // Reads every non-local row as one list and handles it on the main thread; an empty list
        // or a null pick falls back to LOCAL_MODE.
        DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicType.notEq(Music.MusicType.LOCAL.ordinal()))
                .rx().list().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                if (musics.size() != 0) {
                    recommendMusic = pickMusic(musics);
                    if (recommendMusic == null) {
                        modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                    } else {
                        showRecommend(RecommendMode.SEARCH_MODE);
                    }
                } else {
                    modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                }
            }
        });
    }

    private void loadCachedMusic() {
        // Filled on the main thread and read only in onCompleted, after all matching rows have
        // arrived.
        final List<Music> cached = new ArrayList<>();
        // oneByOne emits each non-local row, and the filter keeps those that Music.isCached
        // reports; subscribeOn runs the query and these checks off the main thread.
        DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicType.notEq(Music.MusicType.LOCAL.ordinal()))
                .rx().oneByOne().filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                return isCachedMusic(music);
            }

            public Boolean isCachedMusic(Music music) {
                return music.isCached(getContext());
            }

        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Music>() {
            @Override
            public void onNext(Music music) {
                super.onNext(music);
                cached.add(music);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (cached.size() != 0) {
                    recommendMusic = pickMusic(cached);
                    if (recommendMusic == null) {
                        modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                    } else {
                        showRecommend(RecommendMode.CACHE_MODE);
                    }
                } else {
                    modeHandler.sendEmptyMessage(RecommendMode.LOCAL_MODE.value);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Routing errors to onCompleted means a failure still picks from the rows gathered
                // so far, or falls back to LOCAL_MODE when there are none.
                onCompleted();
            }
        });
    }

    private void loadLocalMusic() {
        // Only LOCAL rows are read; an empty result or a null pick posts NO_SONG, the end of the
        // fallback chain.
        DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder().where(MusicDao.Properties.MusicType.eq(Music.MusicType.LOCAL.ordinal()))
                .rx().list().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                if (musics.size() != 0) {
                    recommendMusic = pickMusic(musics);
                    if (recommendMusic == null) {
                        modeHandler.sendEmptyMessage(RecommendMode.NO_SONG.value);
                    } else {
                        showRecommend(RecommendMode.LOCAL_MODE);
                    }
                } else {
                    modeHandler.sendEmptyMessage(RecommendMode.NO_SONG.value);
                }
            }
        });
    }

    private void showNoSong() {
        showRecommend(RecommendMode.NO_SONG);
    }

    private void showRecommend(RecommendMode mode) {
        // The three song modes share one layout; the argument only separates them from NO_SONG.
        switch (mode) {
            case SEARCH_MODE:
            case LOCAL_MODE:
            case CACHE_MODE:
                binding.songLayout.setVisibility(View.VISIBLE);
                binding.emptyLayout.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(binding.giftCover).load(CoverUtils.getCoverImage(recommendMusic)).apply(new RequestOptions().optionalCenterInside())
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(binding.giftCover);
                binding.playAddBtn.setText(getResources().getString(R.string.common_play));
                binding.giftAgainBtn.setText(getResources().getString(R.string.again));
                // A null title is shown as empty text.
                binding.songTitle.setText(recommendMusic.getTitle() == null ? "" : recommendMusic.getTitle());
                break;

            case NO_SONG:
                // Clearing the song turns the two buttons into the add-music and search actions in
                // onClick.
                recommendMusic = null;
                binding.songLayout.setVisibility(View.INVISIBLE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.playAddBtn.setText(getResources().getString(R.string.play_list_add_music));
                binding.giftAgainBtn.setText(getResources().getString(R.string.search_music));
                binding.songTitle.setText(getResources().getString(R.string.no_local_music));
                // Logs an analytics event each time the empty state is shown.
                AnalyticsTracker.getInstance().trackEvent(getContext(), "歌曲推荐附加功能弹出", "事件名称", "歌曲推荐附加功能弹出");
                break;
        }
    }

    // walks through the list using the saved position; returns null and resets it once the end is passed
    private Music pickMusic(List<Music> musics) {
        Music queueMusic = null;
        // The position is stored across calls and shared by all modes. Trace with 3 songs: -1
        // gives index 0 and stores 1; the next calls return indexes 1 and 2, storing 2 and 3; at 3
        // the size check fails, 0 is stored and null returned, so the caller falls back; the call
        // after that returns index 0 and stores 1.
        int position = Prefs.getInt("recommend_music_position", -1);
        if (position == -1) {
            queueMusic = musics.get(0);
            Prefs.putInt("recommend_music_position", 1);
        } else {
            if (musics.size() > position) {
                queueMusic = musics.get(position);
                position++;
                Prefs.putInt("recommend_music_position", position);
            } else {
                Prefs.putInt("recommend_music_position", 0);
            }
        }
        return queueMusic;
    }

    /**
     * Null until onServiceConnected runs.
     */
    private PlayService playService;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_add_btn:
                // Before the bind completes, the play button only closes the card.
                if (null == playService) {
                    close();
                    return;
                }
                if (null != recommendMusic) {
                    List<Music> list = playService.getQueue();
                    // A song already in the queue is played by its index; any other song, or any
                    // song when the queue is null, is inserted before the current one.
                    if (null != list && list.contains(recommendMusic)) {
                        int position = playService.indexOfMusic(list, recommendMusic);
                        playService.playIndex(position);
                    } else {
                        playService.insertMusicBeforeCurrent(recommendMusic);
                    }
                    // Opens the player screen after the queue change; close then slides the card
                    // out.
                    PlayActivity.start2(getActivity());
                } else {
                    // With no song, this button opens the scan screen and logs which entry was
                    // tapped.
                    startActivity(new Intent(getActivity(), LocalScanActivity.class));
                    Map<String, Object> map = new HashMap<>();
                    map.put("事件名称", "歌曲推荐附加功能点击");
                    map.put("点击入口", "添加音乐");
                    AnalyticsTracker.getInstance().trackEvent(getContext(), "歌曲推荐附加功能弹出", map);
                }
                close();
                break;
            case R.id.gift_again_btn:
                if (null != recommendMusic) {
                    // startGiftAnimation ignores the call while a run's ticks are still going, so
                    // a new song comes only after tick 21 or after onStop.
                    startGiftAnimation();
                } else {
                    // With no song, this button opens search instead, and the card stays open.
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    Map<String, Object> map = new HashMap<>();
                    map.put("事件名称", "歌曲推荐附加功能点击");
                    map.put("点击入口", "搜索音乐");
                    AnalyticsTracker.getInstance().trackEvent(getContext(), "歌曲推荐附加功能弹出", map);
                }
                break;
            case R.id.gift_close:
                close();
                break;
        }
    }

    private void close() {
        // The back press waits for the slide-out to end; the null check covers the fragment being
        // detached by then.
        slideOutCard(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to PlayService.LocalBinder, so the service must run in this process.
        playService = ((PlayService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the bindService call made in onCreate.
        getContext().unbindService(this);
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so playService becomes
        // available even when nothing is playing.
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each value matches its ordinal. resolveMode and handleMessage index values() with stored or
     * posted ints, so reordering the constants or changing their numbers would map saved
     * preferences and messages to the wrong mode.
     */
    protected enum RecommendMode {
        SEARCH_MODE(0), LOCAL_MODE(1), CACHE_MODE(2), NO_SONG(3);

        private int value;

        RecommendMode(int value) {
            this.value = value;
        }
    }
}
