package com.syrelia.playerfree.base.recyclerview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.syrelia.playerfree.R;

/**
 * The row that list adapters show at the end of a list while more items load, when loading
 * failed, and when there is nothing more.
 */
public class ListLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_list_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
