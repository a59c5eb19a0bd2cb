/*
 * Language and region choice that Gson fills from JSON keys and that can be serialized. It also
 * keeps a checked flag for the current selection. updateFrom refreshes it in place from a
 * CountryInfo, but only when that source names both a short name and a short language.
 */
package com.syrelia.playerfree.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    @SerializedName("short_name")
    private String mShortName;

    @SerializedName("short_language")
    private String mShortLanguage;

    @SerializedName("country_name")
    private String mCountryName;

    private boolean checked = false;

    @SerializedName("change_language_title")
    private String mChangeLanguageTitle;

    private boolean mIsAutoSystem;

    /**
     * No-arg constructor that Gson can use before setting the annotated fields.
     */
    public Country() {
    }

    public Country(String mShortName, String mShortLanguage, String mCountryName,
            String mChangeLanguageTitle, boolean mIsAutoSystem) {
        this.mShortName = mShortName;
        this.mShortLanguage = mShortLanguage;
        this.mCountryName = mCountryName;
        this.mChangeLanguageTitle = mChangeLanguageTitle;
        this.mIsAutoSystem = mIsAutoSystem;
    }

    public String getShortLanguage() {
        return mShortLanguage;
    }

    public void setShortLanguage(String mShortLanguage) {
        this.mShortLanguage = mShortLanguage;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setShortName(String mShortName) {
        this.mShortName = mShortName;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getChangeLanguageTitle() {
        return mChangeLanguageTitle;
    }

    public boolean isAutoSystem() {
        return mIsAutoSystem;
    }

    /**
     * Overwrites every field except checked from other and returns this for chaining; a null other
     * leaves this object unchanged.
     */
    public Country updateFrom(CountryInfo other) {
        if (other == null) {
            return this;
        }
        // Both keys must be non-empty: a source with short name "en" but an empty short language
        // is ignored entirely.
        if (TextUtils.isEmpty(other.getShortName()) || TextUtils
                .isEmpty(other.getShortLanguage())) {
            return this;
        }
        this.mShortName = other.getShortName();
        this.mShortLanguage = other.getShortLanguage();
        // Country name and title are copied as given, even when null or empty, once the two keys
        // have passed.
        this.mCountryName = other.getCountryName();
        this.mChangeLanguageTitle = other.getChangeLanguageTitle();
        this.mIsAutoSystem = other.isAutoSystem();
        return this;
    }

    @Override
    public String toString() {
        // Includes the checked flag, which updateFrom leaves alone.
        return "Country{" +
                "mShortName='" + mShortName + '\'' +
                ", mShortLanguage='" + mShortLanguage + '\'' +
                ", mCountryName='" + mCountryName + '\'' +
                ", checked=" + checked +
                ", mChangeLanguageTitle='" + mChangeLanguageTitle + '\'' +
                ", mIsAutoSystem=" + mIsAutoSystem +
                '}';
    }
}
