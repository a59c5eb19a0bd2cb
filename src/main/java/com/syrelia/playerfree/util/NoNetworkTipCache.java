/*
 * Builds the no-network download tip with an inline icon and caches the styled text per key in a
 * process-wide singleton. The resource text is formatted with a marker string, then an ImageSpan
 * of the same drawable is placed over the marker, so the icon appears where the marker sits.
 */
package com.syrelia.playerfree.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.syrelia.playerfree.R;

import java.util.HashMap;

public class NoNetworkTipCache {
    private HashMap<String, CharSequence> spanCache = new HashMap<>();
    private static volatile NoNetworkTipCache instance;

    private NoNetworkTipCache() {
    }

    /**
     * Double-checked locking; the volatile field makes the created instance visible to other
     * threads.
     */
    public static NoNetworkTipCache getInstance() {
        if (instance == null) {
            synchronized (NoNetworkTipCache.class) {
                if (instance == null) {
                    instance = new NoNetworkTipCache();
                }
            }
        }
        return instance;
    }

    /**
     * placeHolder serves only as the cache key: a miss builds the same text from the resource, and
     * a hit returns what the first call for that key stored, built with that call's context.
     * clearCache forces a rebuild.
     */
    public CharSequence getNoNetworkTip(Context context, String placeHolder) {
        CharSequence spanTip;
        if (spanCache.containsKey(placeHolder)) {
            spanTip = spanCache.get(placeHolder);
        } else {
            String template = context.getResources().getString(R.string.no_network_download_tips, "R.drawable.icon_no_network_download");
            SpannableString spannableString = new SpannableString(template);
            spanTip = spannableString;
            int imageHolderPosition = template.indexOf("R.drawable.icon_no_network_download");
            ImageSpan span = new ImageSpan(context, R.drawable.icon_no_network_download, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, imageHolderPosition,
                    imageHolderPosition + "R.drawable.icon_no_network_download".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.put(placeHolder, spanTip);
        }
        return spanTip;
    }

    public void clearCache() {
        if (spanCache != null) {
            spanCache.clear();
        }
    }
}
