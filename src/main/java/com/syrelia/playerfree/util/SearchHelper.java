/*
 * Loose text matching: both strings pass through TextConverter, are lowercased with English rules
 * and have their spaces removed before a substring test.
 */
package com.syrelia.playerfree.util;

import android.text.TextUtils;

import com.text.converter.core.TextConverter;

import java.util.Locale;

public class SearchHelper {

    /**
     * Returns false when either string is null or empty, so an empty key matches nothing.
     */
    public static boolean containsIgnoreCase(String input, String key) {
        boolean isSearch = false;
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(key)) {
            String converter_in = TextConverter.convert(input, "");
            converter_in = converter_in.toLowerCase(Locale.ENGLISH);
            converter_in = converter_in.replace(" ", "");

            String converter_key = TextConverter.convert(key, "");
            converter_key = converter_key.toLowerCase(Locale.ENGLISH);
            converter_key = converter_key.replace(" ", "");

            isSearch = converter_in.contains(converter_key);
        }

        return isSearch;
    }
}
