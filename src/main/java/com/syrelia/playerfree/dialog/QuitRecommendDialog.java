/*
 * Exit dialog showing a two-column grid of shortcuts: search, online music, theme, equalizer and
 * alarm. Each appears only when its QUIT_RECOMMEND_* flag in Prefs is true, and these are the keys
 * AppSettings.shouldShowQuitRecommend checks. Tapping a tile runs its action and dismisses the
 * dialog. The underlined quit link dismisses the dialog and then calls QuitListener.onQuit. The
 * back key is swallowed, and a static flag tracks whether the dialog is showing.
 */
package com.syrelia.playerfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.AlarmAddActivity;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.equalizer.adapter.EqualizerAdapter;
import com.syrelia.playerfree.equalizer.EqualizerActivity;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.theme.ThemeActivity;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class QuitRecommendDialog extends Dialog implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener2 {

    /**
     * Static, so it is shared by all instances; show sets it and dismiss clears it.
     */
    public static boolean isShowing = false;
    private EqualizerAdapter adapter;
    private RecyclerView recyclerView;
    private QuitListener listener;

    public QuitRecommendDialog(Context context) {
        super(context, R.style.QuitDialog);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Width is 72% of the display, truncated to an int, e.g. 1080 px gives 777; height wraps
        // the content.
        setContentView(createView(), new FrameLayout.LayoutParams((int) (display.getWidth() * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quit_recommend_layout, null);
        initViews(view);
        setupList();
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView quitView = (TextView) view.findViewById(R.id.quit);
        quitView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        quitView.setOnClickListener(this);
    }

    private void setupList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The equalizer adapter is reused for these tiles; onItemClick casts each entry to
        // RecommendItem, so only RecommendItems may be put in its data.
        adapter = new EqualizerAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        adapter.setData(buildRecommendItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then tells the listener, so onQuit runs with the dialog already closed.
        switch (v.getId()) {
            case R.id.quit:
                dismiss();
                if (listener != null) {
                    listener.onQuit();
                }
                break;
        }
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onItemClick(View view, int position) {
        ((RecommendItem) adapter.getData().get(position)).run();
        dismiss();
    }

    /**
     * Builds the tiles in a fixed order: search, online, theme, equalizer, alarm. With all five
     * flags true the grid fills three rows, the last holding one tile.
     */
    private ArrayList<RecommendItem> buildRecommendItems() {
        ArrayList<RecommendItem> items = new ArrayList<>();
        if (Prefs.get("QUIT_RECOMMEND_SEARCH", true)) {
            items.add(new RecommendItem(R.string.quit_recommend_search, R.mipmap.icon_recommend_search) {
                @Override
                public void run() {
                    getContext().startActivity(new Intent(getContext(), SearchActivity.class));
                }
            });
        }
        if (Prefs.get("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
            items.add(new RecommendItem(R.string.quit_recommend_online_music, R.mipmap.icon_recommend_online) {
                @Override
                public void run() {
                    // Opens the first second-level entry of the first online type at index 0; if
                    // the list or any step along the way is null or empty, the tap does nothing
                    // except close the dialog.
                    List<OnlineMusicBean.OnlineTypeData> onlineTypeDatas = Prefs.getOnlineTypes();
                    if (onlineTypeDatas != null && onlineTypeDatas.size() > 0) {
                        OnlineMusicBean.OnlineTypeData data = onlineTypeDatas.get(0);
                        if (data != null) {
                            List<OnlineSecondType> contents = data.getContents();
                            if (contents != null && contents.size() > 0) {
                                OnlineSecondType secondType = contents.get(0);
                                if (secondType != null) {
                                    NavigationUtils.openYouTubeList(getContext(), secondType, 0);
                                    AnalyticsTracker.getInstance().trackEvent(getContext(), "在线音乐(YouTube)", "点击入口", secondType.getTitle());
                                }
                            }
                        }
                    }
                }
            });
        }
        if (Prefs.get("QUIT_RECOMMEND_THEME", true)) {
            items.add(new RecommendItem(R.string.theme, R.mipmap.icon_recommend_theme) {
                @Override
                public void run() {
                    getContext().startActivity(new Intent(getContext(), ThemeActivity.class));
                }
            });
        }
        if (Prefs.get("QUIT_RECOMMEND_EQUALIZER", true)) {
            items.add(new RecommendItem(R.string.balance_area, R.mipmap.icon_recommed_equalizer) {
                @Override
                public void run() {
                    getContext().startActivity(new Intent(getContext(), EqualizerActivity.class));
                }
            });
        }
        if (Prefs.get("QUIT_RECOMMEND_ALARM", true)) {
            items.add(new RecommendItem(R.string.music_alarm, R.mipmap.back_alarm) {
                @Override
                public void run() {
                    // Opens the alarm screen through its own start helper and records an analytics
                    // event.
                    AlarmAddActivity.start(getContext());
                    AnalyticsTracker.getInstance().trackEvent(getContext(), "进入音乐闹钟", "点击入口", "退出页");
                }
            });
        }
        return items;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so the flag only reads true once showing has been requested.
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, including after a tile action or the quit link.
        isShowing = false;
    }

    public void setListener(QuitListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the quit link only; tile taps and dismiss do not call it.
     */
    public interface QuitListener {
        void onQuit();
    }
}
