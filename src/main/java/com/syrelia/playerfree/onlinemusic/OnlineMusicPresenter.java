/*
 * Picks a language code from the current country and requests the online section config for it,
 * then reports the result to the view on the main thread. A non-null list of sections is saved to
 * preferences and shown through showTypes. A null response, a null list or a request error all
 * call loadCategory with the same error string. Worked cases: "zh" with region "HK" requests "TW",
 * "zh" with region "" or "CN" requests "ZH", and an unsupported language requests "ONLINEMUSIC".
 */
package com.syrelia.playerfree.onlinemusic;

import android.content.Context;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.net.ApiFactory;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.observer.EmptyObserver;
import com.syrelia.playerfree.onlinemusic.contract.OnlineMusicContract;
import com.syrelia.playerfree.settings.SettingsManager;
import com.syrelia.playerfree.data.Country;
import com.syrelia.playerfree.util.Prefs;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnlineMusicPresenter implements OnlineMusicContract.OnlineMusicPresenter {
    /**
     * Used both to build the API client and to read resource strings.
     */
    private Context context;
    private OnlineMusicContract.OnlineMusicView view;


    public OnlineMusicPresenter(Context context, OnlineMusicContract.OnlineMusicView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void refresh() {
        // Each refresh starts a new request; earlier requests still in flight are not cancelled
        // here.
        loadOnlineConfig();
    }

    public void loadOnlineConfig() {
        Country country = SettingsManager.getCurrentCountry();
        String lang = country.getShortLanguage();
        String region = country.getShortName();

        // unsupported languages fall back to the default config
        if (!SettingsManager.getInstance().isSupportedLanguage(lang)) {
            lang = "onlinemusic";
        }

        if (lang.equalsIgnoreCase("en")) {
            requestConfig(lang);
        } else if (lang.equalsIgnoreCase("zh")) {
            // An empty region is treated the same as mainland China.
            if ((region.equals("")) || (region.equalsIgnoreCase("CN"))) {
                requestConfig(lang);
            } else {
                requestConfig("TW");
            }
        } else {
            requestConfig(lang);
        }
    }


    public void requestConfig(String language) {
        // The code is upper-cased before sending, so "en" goes out as "EN". Work runs on the IO
        // scheduler and callbacks run on the main thread, so the view may touch widgets directly.
        ApiFactory.getCachedSmApi(context).getPlaylist(32, language.toUpperCase())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<OnlineMusicBean>() {
                    @Override
                    public void onNext(OnlineMusicBean bean) {
                        super.onNext(bean);
                        if (bean == null) {
                            view.loadCategory(context.getResources().getString(R.string.online_config_load_error));
                        } else {
                            List<OnlineMusicBean.OnlineTypeData> datas = bean.getDatas();
                            if (datas != null) {
                                // The sections are saved before they are displayed.
                                Prefs.saveOnlineTypes(datas);
                                view.showTypes(datas);
                            } else {
                                view.loadCategory(context.getResources().getString(R.string.online_config_load_error));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.loadCategory(context.getResources().getString(R.string.online_config_load_error));
                    }
                });
    }
}
