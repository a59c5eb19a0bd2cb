package com.syrelia.playerfree.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog built from the layout a subclass names, whose views the subclass binds in bindViews.
 * Created with a context other than an Activity (a service), it shows as an overlay window.
 */
public abstract class BaseDialog2 extends Dialog implements View.OnClickListener {

    public BaseDialog2(Context context) {
        super(context);
        if (!(context instanceof Activity) && getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        refresh();
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View root);

    /**
     * Inflates the layout again and binds its views, so the dialog shows current texts and state.
     */
    public void refresh() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        bindViews(root);
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        onShow();
    }

    /**
     * Runs each time show is called.
     */
    public void onShow() {
    }
}
