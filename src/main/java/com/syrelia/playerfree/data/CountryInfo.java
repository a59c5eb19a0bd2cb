/*
 * Read-only holder of the same five language fields that Country carries, with no setters;
 * Country.updateFrom copies from it only when shortName and shortLanguage are both non-empty.
 */
package com.syrelia.playerfree.data;

public class CountryInfo {

    private String shortName;

    private String shortLanguage;

    private String countryName;

    private String changeLanguageTitle;

    private boolean autoSystem;

    public String getShortLanguage() {
        return shortLanguage;
    }

    public String getShortName() {
        return shortName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getChangeLanguageTitle() {
        return changeLanguageTitle;
    }

    public boolean isAutoSystem() {
        return autoSystem;
    }
}
