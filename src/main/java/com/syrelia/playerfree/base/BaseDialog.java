package com.syrelia.playerfree.base;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog whose content a subclass builds in createContentView, themed by getThemeResId. The
 * subclass hands what the user entered to listener.
 */
public abstract class BaseDialog {

    protected final AppCompatDialog dialog;
    protected final LayoutInflater inflater;
    protected InputCallback listener;

    public BaseDialog(Context context) {
        inflater = LayoutInflater.from(context);
        dialog = new AppCompatDialog(context, getThemeResId());
        dialog.setContentView(createContentView());
    }

    /**
     * The dialog theme; 0 takes the context's default dialog theme.
     */
    protected int getThemeResId() {
        return 0;
    }

    protected abstract View createContentView();

    public BaseDialog setInputCallback(InputCallback listener) {
        this.listener = listener;
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * With true, a touch outside the dialog dismisses it.
     */
    public BaseDialog setAutoDismiss(boolean autoDismiss) {
        dialog.setCanceledOnTouchOutside(autoDismiss);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Receives what the user confirmed.
     */
    public interface InputCallback {
        void onInput(Object input);
    }
}
