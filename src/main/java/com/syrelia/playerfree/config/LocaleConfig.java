/*
 * Provides one shared default Country built from the device locale's country and language codes.
 */
package com.syrelia.playerfree.config;

import java.util.Locale;

import com.syrelia.playerfree.data.Country;

public interface LocaleConfig {
    /**
     * As an interface field this is implicitly public static final, so the locale is read once
     * when the interface is initialized and later locale changes do not update it.
     */
    Country defaultLocale = new Country(Locale.getDefault().getCountry(),
            Locale.getDefault().getLanguage(),
            "",
            "",
            true
    );
}
