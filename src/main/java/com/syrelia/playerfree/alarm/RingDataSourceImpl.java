/*
 * Reads the device's ringtone entries through RingtoneManager and hands them out as one sorted
 * list of RingModel rows in a single emission. Nothing is queried until a subscriber attaches, and
 * the query runs on whatever thread the subscriber picks with subscribeOn.
 */
package com.syrelia.playerfree.alarm;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.util.MusicHelper;

import rx.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingDataSourceImpl implements AlarmContract2.RingModelSource {

    /**
     * Used to build a new RingtoneManager on every subscription.
     */
    public Context context;

    public RingDataSourceImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<RingModel>> getRingModels() {
        // The cursor is opened fresh for each subscriber, and exactly one list is emitted before
        // completion.
        return Observable.create(new Observable.OnSubscribe<List<RingModel>>() {
            @Override
            public void call(rx.Subscriber<? super List<RingModel>> kS) {
                RingtoneManager ringtoneManager = new RingtoneManager(context);
                ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE); // 只取系统铃声
                Cursor localCursor = ringtoneManager.getCursor();
                List<RingModel> ringModels = new ArrayList<>();

                while (localCursor.moveToNext()) {
                    // The cursor columns follow RingtoneManager's layout: 0 is the row id, 1 the
                    // title and 2 the base content URI.
                    String name = MusicHelper.stripExtension(localCursor.getString(1));

                    RingModel ringModel = new RingModel();
                    ringModel.setName(name);
                    ringModel.setUrl(Uri.parse(localCursor.getString(2) + "/" + localCursor.getString(0)).toString());
                    // Pager 1 marks system ringtones, while the music rows built in
                    // RingListPresenter use 0.
                    ringModel.setPager(1); // 1为系统铃声
                    ringModel.setVideo(false); // 不是视频铃声
                    ringModel.setRing(true);

                    ringModels.add(ringModel);
                }

                // The cursor can be closed here because the models keep only copied strings.
                localCursor.close();

                // Sorts the list in place by RingModel's natural ordering before it is emitted.
                Collections.sort(ringModels);

                kS.onNext(ringModels);
                kS.onCompleted();
            }

        });
    }
}
