/*
 * A WebView that passes each scroll change to an optional callback set through
 * setOnScrollChangedCallback.
 */
package com.syrelia.playerfree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position to a callback.
 */
public class CompatWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public CompatWebView(Context context) {
        super(context);
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The super call runs first so WebView finishes its own handling. The callback then gets
        // only the new horizontal and vertical offsets, not the old ones.
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t);
        }
    }

    public interface OnScrollChangedCallback {
        void onScrollChanged(int l, int t);
    }
}
