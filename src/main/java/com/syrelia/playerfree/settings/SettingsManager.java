package com.syrelia.playerfree.settings;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.config.LocaleConfig;
import com.syrelia.playerfree.data.Country;
import com.syrelia.playerfree.util.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language the user picked in ChangeLanguageActivity, stored in Prefs as JSON. Without a pick,
 * or with the system entry picked, the current country is LocaleConfig.defaultLocale, which follows
 * the system locale. The language of the current country picks the online content language.
 */
public class SettingsManager {

    private static final String KEY_LANGUAGE = "settings_language_key";

    /**
     * Region and language of each language the online content comes in.
     */
    private static final String[][] LANGUAGES = {
            {"US", "en"}, {"ES", "es"}, {"BR", "pt"}, {"FR", "fr"}, {"DE", "de"}, {"IT", "it"},
            {"RU", "ru"}, {"TR", "tr"}, {"SA", "ar"}, {"IN", "hi"}, {"JP", "ja"}, {"KR", "ko"},
            {"VN", "vi"}, {"TH", "th"}, {"CN", "zh"}, {"TW", "zh"}
    };

    private static SettingsManager instance;

    private boolean loaded = false;
    /**
     * The stored pick; null follows the system.
     */
    private Country country;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads the stored pick.
     */
    public void load(Context context) {
        String json = Prefs.getString(KEY_LANGUAGE, "");
        country = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Country.class);
        loaded = true;
    }

    public static Country getCurrentCountry() {
        SettingsManager manager = getInstance();
        if (!manager.loaded) {
            manager.load(null);
        }
        return manager.country != null ? manager.country : LocaleConfig.defaultLocale;
    }

    public static Locale getLocale() {
        Country country = getCurrentCountry();
        return new Locale(country.getShortLanguage(), country.getShortName());
    }

    public boolean isSupportedLanguage(String language) {
        for (String[] entry : LANGUAGES) {
            if (entry[1].equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The system entry first, then every supported language, each named in its own language. The
     * current pick is checked.
     */
    public List<Country> getCountries(Context context) {
        Country current = getCurrentCountry();
        List<Country> countries = new ArrayList<>();
        Country system = new Country(LocaleConfig.defaultLocale.getShortName(),
                LocaleConfig.defaultLocale.getShortLanguage(),
                context.getString(R.string.settings_language_auto), "", true);
        system.setChecked(current.isAutoSystem());
        countries.add(system);
        for (String[] entry : LANGUAGES) {
            Locale locale = new Locale(entry[1], entry[0]);
            Country country = new Country(entry[0], entry[1], locale.getDisplayName(locale), "", false);
            country.setChecked(!current.isAutoSystem() && entry[0].equals(current.getShortName())
                    && entry[1].equals(current.getShortLanguage()));
            countries.add(country);
        }
        return countries;
    }

    /**
     * Stores the pick; the system entry clears it.
     */
    public void setCountry(Country country) {
        this.country = country.isAutoSystem() ? null : country;
        Prefs.putString(KEY_LANGUAGE, this.country == null ? "" : new Gson().toJson(this.country));
        loaded = true;
    }
}
