/*
 * Shared constants: SharedPreferences keys for list position, saved version, first launch,
 * selected item and category, and the rating counter, plus screen names and tracking IDs for
 * Google Analytics and the log tag. This DATABASE_VERSION is a separate value from the one
 * CommonDatabase passes to SQLite.
 */
package com.pririlia.mydua.database;

public class Constants {

    public static final String LIST_SAVED_POSITION = "ListSavedPosition";
    public static final String SAVED_VERSION = "SavedVersion";
    public static final int DATABASE_VERSION = 6;
    public static final String FIRST_LAUNCH = "FirstLaunch";
    public static final String SELECTED_ITEM = "SelectedItem";
    public static final String SELECTED_CATEGORY = "SelectedCategory";
    public static final String LOG_TAG = "myDuaTag";

    public static final String GOOGLE_ANALYTICS_DEBUG_ID = "<GA_DEBUG_TRACKING_ID>";
    public static final String GOOGLE_ANALYTICS_RELEASE_ID = "<GA_RELEASE_TRACKING_ID>";

    public static final CharSequence SHARE_APP_PREF = "ShareApp";
    public static final CharSequence FEEDBACK_PREF = "Feedback";
    public static final String GA_TRANSLATION_SCREEN = "Translations";
    public static final String GA_SETTINGS_SCREEN = "Settings";

    /*Screen names for Google Analytics*/
    public static final String GA_CHAPTERS_SCREEN = "Chapters";
    public static final String GA_CONTENT_SCREEN = "Content";

    /**
     * Keys under which RateCounter stores its use count and its cancelled flag.
     */
    public static final String RATE_COUNT_KEY = "rate_count";
    public static final String RATE_COUNT_CANCELLED_KEY = "rate_count_cancelled";
}
