package com.syrelia.playerfree.settings;

import android.view.View;
import android.widget.CheckBox;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog2;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;

/**
 * Explains that YouTube videos pause while the app is in the background. A ticked "don't remind"
 * box writes NEED_SHOW_YOUTUBE_PAUSE_TIPS as false, so DialogManager shows the tips no more.
 */
public class YoutubePauseDialog extends BaseDialog2 {

    private CheckBox notRemindBox;

    public YoutubePauseDialog(PlayService service) {
        super(service);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_youtube_pause;
    }

    @Override
    protected void bindViews(View root) {
        notRemindBox = (CheckBox) root.findViewById(R.id.cb_not_remind);
        root.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (notRemindBox.isChecked()) {
            Prefs.putBoolean("NEED_SHOW_YOUTUBE_PAUSE_TIPS", false);
        }
    }
}
