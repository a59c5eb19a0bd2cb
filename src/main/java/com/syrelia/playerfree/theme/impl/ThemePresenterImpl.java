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

import d.c.e;
import d.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the view from the loader and starts the crop and blur screens for picked images.
 */
public class ThemePresenterImpl implements ThemePresenter
{
    private Context         context;
    private ThemeView       view;
    private ThemeLoader loader;

    public ThemePresenterImpl(Context context, ThemeView view, ThemeLoader loader)
    {
        this.context = context;
        this.view = view;
        this.loader = loader;
    }

    @Override
    public void onStart()
    {
        // Every onStart reloads the list.
        loadThemes();
    }

    @Override
    public void loadThemes()
    {
        if (loader != null)
        {
            loader.loadThemes()
                    .a(d.g.a_2.c())
                    .b(d.a.b.a_2.a())
                    .a(new SimpleObserver<List<Theme>>()
                    {
                        @Override
                        public void a(List<Theme> theme)
                        {
                            super.a(theme);
                            if (view != null)
                            {
                                // A null or empty list is reported as the "No Themes" error rather
                                // than shown as empty.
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
                        public void a(Throwable e)
                        {
                            super.a(e);
                            // Errors do not reach showError here; they are passed on to n_().
                            n_();
                        }
                    });
        }
    }

    @Override
    public void addTheme(Intent data)
    {
        if (loader != null)
        {
            // Unlike loadThemes, nothing is chained here before subscribing;
            // ThemeLoaderImpl.addTheme appends its own calls.
            loader.addTheme(context, data).a(new SimpleObserver<ArrayList<Theme>>()
            {
                @Override
                public void a(ArrayList<Theme> themes)
                {
                    super.a(themes);
                    // This list starts with the newly added local theme.
                    if (view != null) view.showThemes(themes);
                }

                @Override
                public void a(Throwable e)
                {
                    super.a(e);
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
            e_2.a(themes)
                    .a(new e<Theme, Boolean>()
                    {
                        @Override
                        public Boolean call(Theme theme)
                        {
                            // Only themes with a name and an "http" url are kept, so local themes
                            // are never written to this saved list.
                            return theme.getName() != null && theme.getUrl().contains("http");
                        }
                    })
                    .a(d.a.b.a_2.a())
                    .b(d.g.a_2.c())
                    .a(new SimpleObserver<Theme>()
                    {
                        @Override
                        public void a(Theme theme)
                        {
                            super.a(theme);
                            // Selected themes go to the front; if several are selected, the last
                            // one seen ends up first.
                            if (theme.isSelected()) ordered.add(0, theme);
                            else ordered.add(theme);
                        }

                        @Override
                        public void n_()
                        {
                            super.n_();
                            // Runs once the stream finishes. An error also leads here through
                            // n_(), saving whatever was collected up to that point.
                            Prefs.saveThemes(ordered);
                        }

                        @Override
                        public void a(Throwable e)
                        {
                            super.a(e);
                            n_();
                        }
                    });
        }
    }

    @Override
    public void cropTheme(Activity context, Intent data)
    {
        // Does nothing when the result Intent or its data Uri is null.
        if (data != null && data.getData() != null)
        {
            Uri uri = data.getData();

            Intent intent = new Intent(context, CropImageActivity.class);
            // CropImageActivity receives the picked Uri with the action "THEME_CROP".
            intent.setAction("THEME_CROP");
            intent.setData(uri);

            // The caller's onActivityResult must match 1004 here and 1006 for the blur screen.
            context.startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void blurTheme(Activity context, Intent data)
    {
        if (data != null && data.getData() != null)
        {
            Uri uri = data.getData();

            Intent intent = new Intent(context, BlurImageActivity.class);
            intent.setData(uri);

            context.startActivityForResult(intent, 1006);
        }
    }
}
