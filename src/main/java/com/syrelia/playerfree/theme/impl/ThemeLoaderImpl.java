/*
 * Builds theme lists from Prefs as Rx Observables. loadThemes reads the stored themes and keeps
 * only named ones, dropping names containing "cr_" unless AppSettings enables downloads, then puts
 * the saved local themes in front. addTheme turns a picked image into a selected local theme,
 * makes it the only saved local theme and the current ThemeImageLoader url, and returns it ahead
 * of the stored themes, whose selection it clears and saves.
 */
package com.syrelia.playerfree.theme.impl;

import android.content.Context;
import android.content.Intent;

import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;
import com.syrelia.playerfree.theme.contract.ThemeContract.ThemeLoader;
import com.syrelia.playerfree.util.Prefs;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;

public class ThemeLoaderImpl implements ThemeLoader
{
    @Override
    public Observable<ArrayList<Theme>> loadThemes()
    {
        // A cold source: each subscription reads Prefs again, on whatever scheduler the subscriber
        // chooses.
        return Observable.create(
                new Observable.OnSubscribe<ArrayList<Theme>>()
                {
                    @Override
                    public void call(Subscriber<? super ArrayList<Theme>> subscriber)
                    {
                        emitThemes(subscriber);
                    }

                    public void emitThemes(Subscriber<? super ArrayList<Theme>> subscriber)
                    {
                        // Emits the stored list once, or an empty list when none is stored, and
                        // then completes.
                        ArrayList<Theme> themes = Prefs.getThemes();
                        if (themes == null) themes = new ArrayList<>();
                        subscriber.onNext(themes);
                        subscriber.onCompleted();
                    }
                }).filter(new Func1<ArrayList<Theme>, Boolean>()
        {
            @Override
            public Boolean call(final ArrayList<Theme> themes)
            {
                return hasThemes(themes);
            }

            public Boolean hasThemes(ArrayList<Theme> themes)
            {
                // emitThemes never emits null, so every list goes on to filtering and merging.
                return themes != null;
            }
        }).flatMap(new Func1<ArrayList<Theme>, Observable<ArrayList<Theme>>>()
        {
            @Override
            public Observable<ArrayList<Theme>> call(ArrayList<Theme> themes)
            {
                return filterOwnThemes(themes);
            }

            public Observable<ArrayList<Theme>> filterOwnThemes(ArrayList<Theme> themes)
            {
                // Wraps the filtered list in a one-item Observable.
                return Observable.<ArrayList<Theme>>just(filterThemes(themes));
            }
        }).flatMap(new Func1<ArrayList<Theme>, Observable<ArrayList<Theme>>>()
        {
            @Override
            public Observable<ArrayList<Theme>> call(ArrayList<Theme> themes)
            {
                return mergeSavedThemes(themes);
            }

            public Observable<ArrayList<Theme>> mergeSavedThemes(ArrayList<Theme> themes)
            {
                // Local themes go first, so one saved local theme and three stored ones give
                // [local, s1, s2, s3].
                ArrayList<Theme> builtThemes = new ArrayList<>();

                ArrayList<Theme> savedThemes = Prefs.getLocalThemes();
                // A null saved list adds nothing.
                if (savedThemes != null)
                    builtThemes.addAll(savedThemes);

                builtThemes.addAll(themes);

                return Observable.<ArrayList<Theme>>just(builtThemes);
            }
        });
    }

    @Override
    public Observable<ArrayList<Theme>> addTheme(final Context context, Intent data)
    {
        return Observable.just(data)
                .map(new Func1<Intent, ArrayList<Theme>>()
                {
                    @Override
                    public ArrayList<Theme> call(Intent intent)
                    {
                        return buildThemes(intent);
                    }

                    public ArrayList<Theme> buildThemes(Intent intent)
                    {
                        String imgPath = ImageUriUtils.getPath(context, intent.getData());
                        // The name is the current time in milliseconds as text, and the theme
                        // starts selected.
                        Theme theme = new Theme(imgPath, String.valueOf(System.currentTimeMillis()), true);

                        // getThemes also saves the stored themes with every selection cleared, so
                        // the new local theme is the only selected one.
                        ArrayList<Theme> sourceThemes = getThemes();

                        ArrayList<Theme> localThemes = Prefs.getLocalThemes();
                        if (localThemes == null) localThemes = new ArrayList<>();

                        // Only the most recently added local image is kept
                        localThemes.clear();
                        localThemes.add(theme);

                        Prefs.saveLocalThemes(localThemes);

                        ThemeImageLoader.getInstance().setCurrentThemeUrl(imgPath);

                        ArrayList<Theme> builtThemes = new ArrayList<>();
                        builtThemes.addAll(localThemes);
                        builtThemes.addAll(sourceThemes);

                        return builtThemes;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Reads the stored themes, clears every selected flag, saves them back and returns the
     * filtered list. When nothing is stored it returns an empty list and saves nothing.
     */
    public ArrayList<Theme> getThemes()
    {
        ArrayList<Theme> themes = Prefs.getThemes();

        if (themes != null)
        {
            for (int i = 0; i < themes.size(); i++)
            {
                if (themes.get(i).isSelected()) themes.get(i).setSelected(false);
            }

            Prefs.saveThemes(themes);
        }
        else
        {
            themes = new ArrayList<>();
        }

        return filterThemes(themes);
    }

    private ArrayList<Theme> filterThemes(ArrayList<Theme> rawThemes)
    {
        ArrayList<Theme> themes = new ArrayList<>();

        // Read once per call, so the setting is applied the same way to the whole list.
        boolean isDownloadEnabled = AppSettings.isDownloadEnabled();

        // Themes without a name are dropped; "cr_" themes only pass when the setting is on
        for (int i = 0; i < rawThemes.size(); i++)
        {
            String themeName = rawThemes.get(i).getName();
            if (themeName != null)
            {
                if (!isDownloadEnabled)
                {
                    // A name such as "cr_ocean" passes only when downloads are enabled, while
                    // "ocean" always passes.
                    if (!themeName.contains("cr_")) themes.add(rawThemes.get(i));
                }
                else themes.add(rawThemes.get(i));
            }
        }

        return themes;
    }
}
