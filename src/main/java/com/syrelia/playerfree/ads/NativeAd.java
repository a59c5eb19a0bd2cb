package com.syrelia.playerfree.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.syrelia.playerfree.R;

import java.util.List;

/**
 * A native ad drawn by the caller's layout inside the caller's container. The layout names its
 * parts with the music_lib_ads_* ids; parts it lacks are skipped.
 */
public class NativeAd extends NativeAdLoader {

    private View adView;

    public NativeAd(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    /**
     * Inflates layoutId into container with the loaded ad's headline, body, call to action and
     * first image. Without a loaded ad nothing is added; once shown, the placement may load anew.
     */
    public void show(int layoutId, ViewGroup container) {
        if (ad == null) {
            return;
        }
        CharSequence headline = null;
        CharSequence body = null;
        CharSequence action = null;
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = null;
        if (ad instanceof NativeContentAd) {
            NativeContentAd contentAd = (NativeContentAd) ad;
            headline = contentAd.getHeadline();
            body = contentAd.getBody();
            action = contentAd.getCallToAction();
            images = contentAd.getImages();
        } else if (ad instanceof NativeAppInstallAd) {
            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) ad;
            headline = appInstallAd.getHeadline();
            body = appInstallAd.getBody();
            action = appInstallAd.getCallToAction();
            images = appInstallAd.getImages();
        }
        adView = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        setText(R.id.music_lib_ads_title_text, headline);
        setText(R.id.music_lib_ads_content_text, body);
        setText(R.id.music_lib_ads_action_text, action);
        ImageView cover = (ImageView) adView.findViewById(R.id.music_lib_ads_cover_img);
        if (cover != null && images != null && !images.isEmpty()) {
            cover.setImageDrawable(images.get(0).getDrawable());
        }
        container.addView(adView);
        showing = true;
        ready = true;
    }

    private void setText(int id, CharSequence text) {
        TextView view = (TextView) adView.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Takes the shown ad view out of its container.
     */
    @Override
    public void dismiss() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        super.dismiss();
    }
}
