/*
 * Binds one main-menu row: icon and title from the item, then a badge chosen by the title
 * resource, then a countdown line for timer items. Badge state is read on every bind from stored
 * preferences or from the update check, so the row only reflects a change when the adapter rebinds
 * it. Each branch sets both ivNew and tvNew, because a recycled row may still show the badge of
 * the item it held before.
 */
package com.syrelia.playerfree.mainpage.menu;

import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.databinding.ItemMenuBinding;
import com.syrelia.playerfree.timer.TimerManager;
import com.syrelia.playerfree.util.Prefs;

/**
 * 主页菜单Holder
 */
public class MainMenuHolder extends BaseViewHolder2<MenuItem2, ItemMenuBinding> {

    public MainMenuHolder(ItemMenuBinding binding) {
        super(binding);
    }

    @Override
    public void bind(MenuItem2 item) {
        super.bind(item);
        binding.iv.setBackgroundResource(item.iconRes);
        binding.tv.setText(item.titleRes);
        //显示更新和NEW图标
        switch (item.titleRes) {
            // The timer badge works the other way from the rest: it shows until
            // PREFS_KEY_TIMER_USED is stored as true, and a missing key reads as false, so the
            // badge is shown.
            case R.string.timer_title:
                //定时器
                binding.ivNew.setVisibility(Prefs.getBoolean("PREFS_KEY_TIMER_USED", false) ? View.GONE : View.VISIBLE);
                binding.tvNew.setVisibility(View.GONE);
                break;
            // Here and in the next two cases a missing key reads as true, so the badge is shown
            // until the flag is stored as false.
            case R.string.music_alarm:
                //音乐闹钟
                binding.ivNew.setVisibility(Prefs.getBoolean("QUIT_RECOMMEND_ALARM", true) ? View.VISIBLE : View.GONE);
                binding.tvNew.setVisibility(View.GONE);
                break;
            case R.string.balance_area:
                //增加均衡器新功能
                binding.ivNew.setVisibility(Prefs.getBoolean("Equalizer_NOTICE", true) ? View.VISIBLE : View.GONE);
                binding.tvNew.setVisibility(View.GONE);
                break;
            case R.string.theme:
                //主题
                binding.ivNew.setVisibility(Prefs.getBoolean("THEME_NOTICE", true) ? View.VISIBLE : View.GONE);
                binding.tvNew.setVisibility(View.GONE);
                break;

            // Only the update entry uses the text badge tvNew instead of the icon badge.
            case R.string.update:
                //更新
                binding.tvNew.setVisibility(AppSettings.isUpdateNeeded(context) ? View.VISIBLE : View.GONE);
                binding.ivNew.setVisibility(View.GONE);
                break;
            default:
                binding.tvNew.setVisibility(View.GONE);
                binding.ivNew.setVisibility(View.GONE);
                break;
        }
        // tvCountdown is shown for every timer item, but its text is only replaced while the timer
        // is running; otherwise it is left as it is.
        binding.tvCountdown.setVisibility(item.isTimer ? View.VISIBLE : View.GONE);
        if (item.isTimer && TimerManager.getInstance().isRunning()) {
            binding.tvCountdown.setText(R.string.timer_end_close_tips);
        }
    }
}
