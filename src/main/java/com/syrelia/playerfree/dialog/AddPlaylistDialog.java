/*
 * Name-entry dialog built on BaseDialog, which provides dialog, inflater, listener and dismiss. It
 * asks for the soft keyboard on creation. Pressing OK or the keyboard's Done or Enter hands the
 * text to the listener and closes the dialog. Cancel hides the keyboard and closes without calling
 * the listener.
 */
package com.syrelia.playerfree.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseDialog;

public class AddPlaylistDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText editText;
    private Button okButton;

    public AddPlaylistDialog(Context context) {
        super(context);
        // Requests the keyboard as soon as the window shows, so the user can type at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Uses editText, which createContentView assigns, so the content view must already be built;
     * null or empty text leaves the field as it is.
     */
    public void setInitialText(String text) {
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.requestFocus();
            // Puts the cursor after the last character, e.g. after index 4 for "Rock".
            editText.setSelection(text.length());
        }
    }

    @Override
    protected int getThemeResId() {
        return R.style.QuitDialog;
    }

    @Override
    protected View createContentView() {
        View contentView = inflater.inflate(R.layout.dialog_add_playlist, null);
        editText = (AppCompatEditText) contentView.findViewById(R.id.create_playlist_et);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL covers Enter from a hardware keyboard, so both Enter and Done go
                // through the same OK path as a tap.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    okButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    // The text is passed as typed, even when empty; any checking is up to the
                    // listener.
                    listener.onInput(editText.getText().toString());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                // Hides the keyboard before closing so it does not stay on screen after the dialog
                // is gone.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
                break;
        }
    }
}
