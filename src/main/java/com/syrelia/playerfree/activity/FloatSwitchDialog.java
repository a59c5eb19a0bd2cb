/*
 * Asks the user to turn on the floating-window setting and stores the answer in Prefs. OK sets
 * settings_float_window_key to true, and cancel shows a tip toast; both then dismiss. The
 * FLOAT_SWITCH_DIALOG_FIRST flag hides the "not remind" row on the first show and shows it on
 * every later show. If that row's box is checked when the dialog is dismissed,
 * NEED_SHOW_FLOAT_SWITCH_DIALOG is set to true.
 */
package com.syrelia.playerfree.activity;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog2;
import com.syrelia.playerfree.util.Prefs;

public class FloatSwitchDialog extends BaseDialog2 {

    private View notRemindLayout;

    private CheckBox notRemindBox;

    public FloatSwitchDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View root) {
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        root.findViewById(R.id.tv_ok).setOnClickListener(this);
        notRemindLayout = root.findViewById(R.id.ll_not_remind);
        notRemindBox = (CheckBox) root.findViewById(R.id.cb_not_remind);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The flag defaults to true. On the first show it is flipped to false and the row is
        // hidden; later shows read false and show the row.
        if (Prefs.getBoolean("FLOAT_SWITCH_DIALOG_FIRST", true)) {
            Prefs.putBoolean("FLOAT_SWITCH_DIALOG_FIRST", false);
            notRemindLayout.setVisibility(View.GONE);
        } else {
            notRemindLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                Toast.makeText(getContext(), R.string.float_open_float_window_tips, Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.tv_ok:
                Prefs.putBoolean("settings_float_window_key", true);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_switch;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both buttons end up here, so a checked box is recorded even after cancel. On the first
        // show the box is hidden but is still read.
        if (notRemindBox.isChecked()) {
            Prefs.putBoolean("NEED_SHOW_FLOAT_SWITCH_DIALOG", true);
        }
    }
}
