/*
 * Declares the three roles of the theme screen. The presenter receives load requests and activity
 * results, the view shows a theme list or an error text, and the loader supplies theme lists as Rx
 * Observables.
 */
package com.syrelia.playerfree.theme.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syrelia.playerfree.base.BasePresenter;
import com.syrelia.playerfree.base.BaseView;
import com.syrelia.playerfree.theme.impl.Theme;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public interface ThemeContract
{
    interface ThemePresenter extends BasePresenter
    {
        void loadThemes();
        void addTheme(Intent ret);
        void showThemes(List<Theme> themes);
        void cropTheme(Activity context, Intent ret);
        void blurTheme(Activity context, Intent ret);
    }

    interface ThemeView extends BaseView<ThemePresenter>
    {
        void showThemes(List<Theme> themes);
        void showError(String msg);
    }

    interface ThemeLoader
    {
        Observable<ArrayList<Theme>> loadThemes();
        /**
         * The intent's data URI names the picked image, and the emitted list holds the new theme
         * together with the stored ones.
         */
        Observable<ArrayList<Theme>> addTheme(Context context, Intent intent);
    }
}
