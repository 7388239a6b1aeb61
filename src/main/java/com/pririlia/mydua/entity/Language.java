/*
 * Keeps the user's chosen translation language in SharedPreferences under the key Language.
 * getLanguage rereads the stored value on each call and falls back to ru. setLanguage writes en or
 * ru according to the enum value and commits synchronously.
 */
package com.pririlia.mydua.entity;

import android.content.SharedPreferences;

public class Language {

    public static final String LANGUAGE = "Language";
    public static final String DEF_LANGUAGE = "ru";
    private String language;
    private static String[] languages = {"en", "ru"};
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public Language(SharedPreferences preferences) {
        this.preferences = preferences;
        editor = this.preferences.edit();
    }

    public String getLanguage() {
        language = preferences.getString(LANGUAGE, DEF_LANGUAGE);
        return language;
    }

    public void setLanguage(LanguageEnum selectedLanguage) {
        switch (selectedLanguage) {
            case EN:
                language = languages[0];
                editor.putString(LANGUAGE, language).commit();
                break;
            case RU:
                language = languages[1];
                editor.putString(LANGUAGE, language).commit();
                break;
        }
    }

    /**
     * FragmentPreferenceTranslation picks a value by its ordinal, so it relies on the declaration
     * order EN, RU.
     */
    public enum LanguageEnum {
        EN,
        RU
    }
}
