/*
 * Shows the app's dialogs in two ways. Static helpers build one-off dialogs from data-binding
 * layouts through createDialogWithSize, wire the confirm and cancel buttons to the caller's
 * listener or ResultCallback, and dismiss the dialog after either button. The singleton instead
 * caches long-lived BaseDialog2 instances in a SparseArray keyed by the KEY_* constants, reusing
 * one per key so repeated calls do not stack copies. restartDismissTimer schedules a pass thirty
 * seconds later that drops cached dialogs no longer showing, so the next request builds a fresh
 * one.
 */
package com.syrelia.playerfree.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.FloatSwitchDialog;
import com.syrelia.playerfree.base.BaseDialog2;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.AlarmDialogBinding;
import com.syrelia.playerfree.databinding.DialogAlarmEditLabelBinding;
import com.syrelia.playerfree.databinding.DialogCustomTimerBinding;
import com.syrelia.playerfree.databinding.DialogYoutubeImportLayoutBinding;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dialog.WifiOnlyDialog;
import com.syrelia.playerfree.musicstore.adapter.PlayListAdapter;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.settings.YoutubePauseDialog;
import com.syrelia.playerfree.timer.model.TimerConfig;
import com.syrelia.playerfree.widget.alarm.WheelPicker;

import java.util.List;

/**
 * 对话框管理
 */
public class DialogManager {
    /**
     * Set once by getInstance; every cached dialog lives on this single object.
     */
    private static DialogManager instance = null;
    private static final int DISMISS_DIALOGS_MSG = 0;
    private static final int KEY_SWITCH_FLOAT = 0;
    private static final int KEY_WIFI_ONLY = 1;
    private static final int KEY_YOUTUBE_PAUSE = 2;
    /**
     * Maps each KEY_* constant to its cached dialog; an entry stays until dismissClosedDialogs
     * removes it.
     */
    private SparseArray<BaseDialog2> dialogs = new SparseArray<>();
    //延迟30秒检查对话框是否还在显示，不再显示的就从列表中移除
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without a looper, so it runs on the looper of the thread that
            // first called getInstance. That thread must have a Looper, normally the main thread.
            switch (msg.what) {
                case DISMISS_DIALOGS_MSG:
                    dismissClosedDialogs();
                    break;
            }
        }
    };

    private DialogManager() {}

    private void dismissClosedDialogs() {
        if (dialogs.size() > 0) {
            // Walks from the end so that removing an entry does not disturb the indices still to
            // visit; null values are left in place.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                BaseDialog2 base = dialogs.valueAt(i);
                // The entry is only forgotten, not dismissed, because the dialog has already
                // closed.
                if (base != null && !base.isShowing()) {
                    dialogs.removeAt(i);
                }
            }
        }
    }

    public static DialogManager getInstance() {
        // Double-checked creation, so concurrent first calls build only one manager.
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context        上下文
     * @param isCancle       是否可以取消
     * @param isTouchOutside 点外部是否可以取消
     * @param view           内容
     * @param W              宽度
     * @param style          7为透明背景
     * @return Dialog
     */
    public static Dialog createDialogWithSize(Activity context, boolean isCancle, boolean isTouchOutside,
                                               View view, int W, int style) {
        Dialog dialog;
        // Only style 7 selects the transparent theme; any other value gives the common theme.
        if (7 == style) {
            dialog = new Dialog(context, R.style.transparentDialog);
        } else {
            dialog = new Dialog(context, R.style.common_custom_dialog);
        }
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(isCancle);
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        dialog.setContentView(view);
        WindowManager.LayoutParams dialogParam = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width and height change; W is in
        // pixels.
        dialogParam.copyFrom(dialog.getWindow().getAttributes());
        dialogParam.width = W;
        dialogParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogParam);
        return dialog;
    }

    public static Dialog createDialog(Activity context, boolean cancleMode, boolean isTouchOutside, View view) {
        // For example, a 1080 px wide screen gives (int) 842.4 = 842 px. Style 5 selects the
        // common theme.
        int W = (int) (DisplayUtils.getScreenWidth() * 0.78F);
        return createDialogWithSize(context, cancleMode, isTouchOutside, view, W, 5);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示导入youtube 对话框
     * @param activity 上下文
     * @param playLists 播放列表
     * @param confirmListener 确定监听
     * @param cancelListener 取消监听
     */
    public static void showYoutubeImportDialog(final Activity activity,
                                               final List<PlayList> playLists,
                                               View.OnClickListener confirmListener,
                                               View.OnClickListener cancelListener) {
        final DialogYoutubeImportLayoutBinding binding = DialogYoutubeImportLayoutBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = DialogManager.createDialog(activity, true, false, binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final PlayListAdapter adapter = new PlayListAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, "0"));
        // The "Select All" pseudo entry is inserted at index 0 of the caller's own list, so the
        // list stays changed after the dialog closes. Real playlists start at index 1, matching
        // the adapter positions.
        PlayList pl = new PlayList();
        pl.setPlayListName(activity.getString(R.string.Select_All));
        pl.isAll = true;
        playLists.add(0, pl);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                PlayList p = playLists.get(position);
                // The flag is flipped before branching, so both branches see the new state.
                p.checked = !p.checked;
                if (p.isAll) {
                    if (p.checked) {
                        adapter.checkAll();
                    } else {
                        adapter.uncheckAll();
                    }
                    adapter.notifyDataSetChanged();
                    binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, adapter.countChecked() + ""));
                    binding.confirmButton.setEnabled(adapter.hasChecked());
                } else {
                    // When the adapter reports every item checked, checkAll is applied. Otherwise
                    // the Select All entry at index 0 is unchecked, so it no longer claims a full
                    // selection.
                    if (adapter.isAllChecked()) {
                        adapter.checkAll();
                    } else {
                        PlayList pl = playLists.get(0);
                        pl.checked = false;
                    }
                    binding.confirmButton.setEnabled(adapter.hasChecked());
                    adapter.notifyDataSetChanged();
                    binding.countText.setText(activity.getString(R.string.dialog_youtube_import_count, adapter.countChecked() + ""));
                }
            }
        });

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are called without a null check, so callers must pass non-null
                // ones. Each listener runs before the dialog closes.
                confirmListener.onClick(v);
                dismissDialog(dialog);
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(v);
                dismissDialog(dialog);
            }
        });
        // The data is set after the pseudo entry has been inserted, so the adapter lists Select
        // All first.
        adapter.setData(playLists);
        dialog.show();
    }

    public static void showInputDialog(final Activity activity,
                                       final ResultCallback callback,
                                       final View.OnClickListener listener,
                                       String value) {
        final DialogAlarmEditLabelBinding binding = DialogAlarmEditLabelBinding.inflate(LayoutInflater.from(activity), null, false);
        // 260 dp is converted to pixels for the width. The dialog closes on back and on an outside
        // touch.
        final Dialog dialog = DialogManager.createDialogWithSize(activity,
                true, true, binding.getRoot(), DisplayUtils.dpToPx(260.0F), 5);
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback receives the current text as a String. A cancel goes to
                    // listener instead and passes no text.
                    callback.onResult(binding.labelEdit.getText().toString());
                }
                dialog.dismiss();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        binding.labelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                binding.confirmButton.setEnabled(!TextUtils.isEmpty(binding.labelEdit.getText()));
            }
        });
        // Set after the watcher is attached, so afterTextChanged runs and the confirm button
        // starts disabled when the text is empty.
        binding.labelEdit.setText(value);
        dialog.show();
    }

    public static void showAlarmDialog(final Activity activity,
                                       final AlarmClock alarmClock,
                                       final View.OnClickListener listener,
                                       final ResultCallback callback) {
        final AlarmDialogBinding binding = AlarmDialogBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = DialogManager.createDialog(activity, true, true, binding.getRoot());
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Hands back the same AlarmClock object that was passed in; nothing in this
                    // method changes it.
                    callback.onResult(alarmClock);
                }
                dialog.dismiss();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示设置 timer对话框。
     * @param activity 上下文
     */
    public static void showTimerDialog(final Activity activity,
                                       final View.OnClickListener listener,
                                       final ResultCallback callback) {
        // Shared by the picker listener and the confirm handler: the listener writes the chosen
        // hour and minute, and confirm passes the object to callback.
        final TimerConfig config = new TimerConfig();
        final DialogCustomTimerBinding binding = DialogCustomTimerBinding.inflate(LayoutInflater.from(activity), null, false);
        final Dialog dialog = DialogManager.createDialog(activity, true, true, binding.getRoot());
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(config);
                }
                dialog.dismiss();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        WheelPicker wheelPicker = new WheelPicker(binding.pickerContainer, Color.parseColor("#7f000000"),
                Color.parseColor("#ffdc5e"), false, false, false);
        wheelPicker.setValue(0, 29);
        wheelPicker.setOnValueChangedListener(new WheelPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(int h, int m) {
                config.setHour(h);
                config.setMinute(m);
            }
        });
        dialog.show();
    }

    public void showFloatSwitchDialog(final Context context) {
        // When this preference is true, the dialog is skipped and only the toast shows. It
        // defaults to false when unset.
        if (Prefs.getBoolean("NEED_SHOW_FLOAT_SWITCH_DIALOG", false)) {
            Toast.makeText(context.getApplicationContext(), R.string.float_open_float_window_tips_not_remind, Toast.LENGTH_SHORT).show();
        } else {
            try {
                BaseDialog2 dialog = dialogs.get(KEY_SWITCH_FLOAT);
                if (dialog == null) {
                    // A cached dialog keeps the context it was first built with until the dismiss
                    // pass removes it, even if a later call passes another context.
                    dialog = new FloatSwitchDialog(context);
                    dialogs.put(KEY_SWITCH_FLOAT, dialog);
                }
                // refresh runs on every request, including when a cached dialog is reused, before
                // the dialog is shown.
                dialog.refresh();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                // Any failure while building or showing is reported to the crash reporter and
                // replaced by a toast with the same hint.
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
                Toast.makeText(context.getApplicationContext(), R.string.float_open_float_window_tips_not_remind, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showWifiOnlyDialog(final PlayService service) {
        try {
            BaseDialog2 dialog = dialogs.get(KEY_WIFI_ONLY);
            if (dialog == null) {
                dialog = new WifiOnlyDialog(service);
                dialogs.put(KEY_WIFI_ONLY, dialog);
            }
            // Unlike the other two cached dialogs, this one is not refreshed before showing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            Toast.makeText(service.getApplicationContext(), R.string.settings_wifi_only_tips, Toast.LENGTH_SHORT).show();
        }
    }

    public void showYoutubePauseTips(PlayService service) {
        // Defaults to true, so the tip keeps showing until the preference is set to false.
        if (Prefs.getBoolean("NEED_SHOW_YOUTUBE_PAUSE_TIPS", true)) {
            try {
                BaseDialog2 dialog = dialogs.get(KEY_YOUTUBE_PAUSE);
                if (dialog == null) {
                    dialog = new YoutubePauseDialog(service);
                    dialogs.put(KEY_YOUTUBE_PAUSE, dialog);
                }
                dialog.refresh();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
                Toast.makeText(service.getApplicationContext(), R.string.youtube_pause_tips_des, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void restartDismissTimer() {
        // Removing the pending message first makes repeated calls restart the thirty-second delay
        // instead of queuing several passes.
        handler.removeMessages(DISMISS_DIALOGS_MSG);
        handler.sendEmptyMessageDelayed(DISMISS_DIALOGS_MSG, 30000);
    }

    /**
     * The result type depends on the caller: showInputDialog passes a String, showAlarmDialog the
     * AlarmClock, and showTimerDialog a TimerConfig.
     */
    public interface ResultCallback {
        void onResult(Object result);
    }
}
