package com.syrelia.playerfree.dialog;

import android.view.View;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog2;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;

/**
 * Shown by the play service when video is set to play on Wi-Fi only and the device is on mobile
 * data. OK allows mobile data (VIDEO_WIFI_ONLY false) and starts the current track; cancel leaves
 * the setting as it is.
 */
public class WifiOnlyDialog extends BaseDialog2 {

    private final PlayService service;

    public WifiOnlyDialog(PlayService service) {
        super(service);
        this.service = service;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_tips;
    }

    @Override
    protected void bindViews(View root) {
        ((TextView) root.findViewById(R.id.tv_des)).setText(R.string.settings_wifi_only_tips);
        root.findViewById(R.id.tv_cancel).setOnClickListener(this);
        root.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                Prefs.putBoolean("VIDEO_WIFI_ONLY", false);
                service.scheduleStartPlayback();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
