/*
 * Load-more footer for the full-screen feed. It supplies its own layout through getLayoutId and
 * replaces the progress bar's indeterminate drawable with the feed's loading drawable. Above API
 * 22 the drawable is read with Context.getDrawable; otherwise it comes from the application
 * context's resources.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.os.Build;
import android.widget.ProgressBar;

import com.fennolix.feed.FeedResources;
import com.fennolix.feed.internal.LoadMoreFooterView;

public class LoadMoreFooter extends LoadMoreFooterView {
    public LoadMoreFooter(Context context) {
        super(context);
        ProgressBar progressBar = (ProgressBar)this.findViewById(FeedResources.IdResources.vp_progressBar);
        if(Build.VERSION.SDK_INT > 22) {
            progressBar.setIndeterminateDrawable(context.getDrawable(FeedResources.DrawableRes.vp_fbf_full_loading_low));
        }else {
            progressBar.setIndeterminateDrawable(context.getApplicationContext().getResources().getDrawable(FeedResources.DrawableRes.vp_fbf_full_loading_low));
        }
    }

    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_layout_irecyclerview_full_load_more_footer_view;
    }
}
