/*
 * Pairs a presenter with a view for the online music screen: the view is told which category to
 * load and is handed the list of type entries to show.
 */
package com.syrelia.playerfree.onlinemusic.contract;

import com.syrelia.playerfree.base.BasePresenter;
import com.syrelia.playerfree.base.BaseView;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;

import java.util.List;

public interface OnlineMusicContract {
    interface OnlineMusicPresenter extends BasePresenter{
    }

    interface OnlineMusicView extends BaseView<OnlineMusicPresenter>{
        void loadCategory(String categoryId);
        void showTypes(List<OnlineMusicBean.OnlineTypeData> clear);
    }
}
