/*
 * Base list cell for native ads: the constructor inflates the subclass's layout into this frame
 * and then calls init, where a subclass such as AppInstallAdView finds its NativeAdView. bindAd
 * picks the content or app-install binder by the ad's runtime type, and playEnterAnimation fades
 * in whatever view getAnimatedView returns.
 */
package com.fennolix.feed.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fennolix.feed.FeedResources;

/**
 * Ad item list-cell view.
 *
 */
public class AdItemView extends FrameLayout{
    protected NativeAdView adView;

    public AdItemView(Context context) {
        this(context, null);
    }

    public AdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and init run inside this constructor, before subclass field initializers, so
        // overrides must not rely on those fields; subclasses must return a real layout, as the
        // base value 0 is not a layout resource.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        init();
    }

    protected void init(){
    }

    /**
     * Bind admob ad data object into view.
     * @param adObject admob ad object.
     */
    public void bindAd(NativeAd adObject){
        // adView must be of the matching NativeAdView subclass or the cast throws; ads of any
        // other type are ignored.
        if (adObject instanceof NativeContentAd){
            bindContentAd((NativeContentAd) adObject, (NativeContentAdView) adView);
        } else if (adObject instanceof NativeAppInstallAd){
            bindInstallAd((NativeAppInstallAd) adObject, (NativeAppInstallAdView) adView);
        }
    }

    protected void bindInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView view){}

    protected void bindContentAd(NativeContentAd ad, NativeContentAdView view){}

    public void playEnterAnimation(){
        View v = getAnimatedView();
        if (v != null){
            Animation anim = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_ad_alpha_in);
            v.startAnimation(anim);
        }
    }

    protected View getAnimatedView(){
        return null;
    }

    protected int getLayoutId(){
        return 0;
    }
}
