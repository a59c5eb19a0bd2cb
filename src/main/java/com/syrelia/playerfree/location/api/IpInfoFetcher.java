/*
 * Builds the API from ApiFactory for the stored context and returns the observable of its
 * getCodeInfo call, always passing 32.
 */
package com.syrelia.playerfree.location.api;

import android.content.Context;

import com.syrelia.playerfree.location.model.IpInfoModel;
import com.syrelia.playerfree.net.ApiFactory;

import rx.Observable;

public class IpInfoFetcher {

    private Context context;
    public IpInfoFetcher(Context context) {
        this.context = context;
    }

    public Observable<IpInfoModel> fetchIpInfo(){
        return ApiFactory.createApi(context).getCodeInfo(32);
    }
}
