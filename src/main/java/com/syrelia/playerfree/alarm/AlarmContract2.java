/*
 * Contract for the ring screen: the view receives rings, rings with their music, and a play list;
 * the presenter loads rings and the play list and releases its resources; the model source emits
 * ring lists as an Observable.
 */
package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.base.BasePresenter;
import com.syrelia.playerfree.base.BaseView;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;

import rx.Observable;

import java.util.List;

public interface AlarmContract2 {
    interface RingView extends BaseView<RingPresenter> {
        void showRingList(List<RingModel> ringModels);
        void showRingsAndMusic(List<RingModel> models, List<Music> musics);
        void showPlayList(PlayList playList);
    }

    interface RingPresenter extends BasePresenter {
        void release();
        void loadRingList();
        void loadPlayList();
    }

    interface RingModelSource {
        Observable<List<RingModel>> getRingModels();
    }
}
