/*
 * Connects the theme view to the loader and handles picked images. start and loadThemes fetch the
 * list on the io scheduler and hand it to the view on the main thread, and addTheme does the same
 * for a picked image. showThemes here does not display anything: it keeps named themes whose url
 * contains "http", moves selected ones first and saves them to Prefs. cropTheme and blurTheme open
 * the crop or blur activity for the picked URI with request codes 1004 and 1006, so their results
 * return to the calling activity.
 */
package com.syrelia.playerfree.theme.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.simplecropview.CropImageActivity;
import com.syrelia.playerfree.theme.BlurImageActivity;
import com.syrelia.playerfree.theme.contract.ThemeContract.ThemeLoader;
import com.syrelia.playerfree.theme.contract.ThemeContract.ThemePresenter;
import com.syrelia.playerfree.theme.contract.ThemeContract.ThemeView;
import com.syrelia.playerfree.util.Prefs;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class ThemePresenterImpl implements ThemePresenter
{
    private Context         context;
    private ThemeView       view;
    /**
     * With a null loader the load and add calls do nothing, and a null view skips the display
     * calls.
     */
    private ThemeLoader loader;

    public ThemePresenterImpl(Context context, ThemeView view, ThemeLoader loader)
    {
        this.context = context;
        this.view = view;
        this.loader = loader;
    }

    @Override
    public void start()
    {
        // Every start reloads the list.
        loadThemes();
    }

    @Override
    public void loadThemes()
    {
        if (loader != null)
        {
            loader.loadThemes()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new SimpleObserver<List<Theme>>()
                    {
                        @Override
                        public void onNext(List<Theme> theme)
                        {
                            super.onNext(theme);
                            if (view != null)
                            {
                                // An empty or null list shows the text "No Themes" instead.
                                if (theme != null && theme.size() > 0)
                                {
                                    view.showThemes(theme);
                                }
                                else
                                {
                                    view.showError("No Themes");
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            // Errors do not reach showError here; they are passed on to onCompleted().
                            onCompleted();
                        }
                    });
        }
    }

    @Override
    public void addTheme(Intent data)
    {
        if (loader != null)
        {
            // The loader's addTheme observable already sets its own schedulers.
            loader.addTheme(context, data).subscribe(new SimpleObserver<ArrayList<Theme>>()
            {
                @Override
                public void onNext(ArrayList<Theme> themes)
                {
                    super.onNext(themes);
                    if (view != null) view.showThemes(themes);
                }

                @Override
                public void onError(Throwable e)
                {
                    super.onError(e);
                    if (view != null) view.showError("Add Error");
                }
            });
        }
    }

    @Override
    public void showThemes(List<Theme> themes)
    {
        if (themes != null)
        {
            // Keeps the remote themes, selected one first, and stores them
            final ArrayList<Theme> ordered = new ArrayList<>();
            Observable.from(themes)
                    .filter(new Func1<Theme, Boolean>()
                    {
                        @Override
                        public Boolean call(Theme theme)
                        {
                            // Keeps only themes whose url contains "http", so local file themes
                            // are not saved. A theme with a name but a null url would throw here.
                            return theme.getName() != null && theme.getUrl().contains("http");
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new SimpleObserver<Theme>()
                    {
                        @Override
                        public void onNext(Theme theme)
                        {
                            super.onNext(theme);
                            // Each selected theme is put at the front, so [a, b*, c] becomes [b,
                            // a, c], and with several selected the last one ends up first.
                            if (theme.isSelected()) ordered.add(0, theme);
                            else ordered.add(theme);
                        }

                        @Override
                        public void onCompleted()
                        {
                            super.onCompleted();
                            // Runs once the stream finishes. An error also leads here through
                            // onCompleted(), saving whatever was collected up to that point.
                            Prefs.saveThemes(ordered);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            onCompleted();
                        }
                    });
        }
    }

    @Override
    public void cropTheme(Activity context, Intent data)
    {
        // Without a data URI nothing is launched.
        if (data != null && data.getData() != null)
        {
            Uri uri = data.getData();

            Intent intent = new Intent(context, CropImageActivity.class);
            intent.setAction("THEME_CROP");
            intent.setData(uri);

            context.startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void blurTheme(Activity context, Intent data)
    {
        // Without a data URI nothing is launched.
        if (data != null && data.getData() != null)
        {
            Uri uri = data.getData();

            Intent intent = new Intent(context, BlurImageActivity.class);
            intent.setData(uri);

            context.startActivityForResult(intent, 1006);
        }
    }
}
