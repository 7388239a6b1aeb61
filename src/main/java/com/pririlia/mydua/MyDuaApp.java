/*
 * Runs once per process before any activity. It starts the Facebook SDK and creates one analytics
 * tracker, keeping it in a static field. The tracking id is the debug one when the app is
 * debuggable and the release one otherwise. sendScreen reports screen views through that tracker.
 */
package com.pririlia.mydua;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririlia.mydua.database.Constants;

/**
 * Sets up the Facebook SDK, which the rating dialog's LikeView needs, and the analytics tracker
 * that every screen reports to.
 */
public class MyDuaApp extends Application {

    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // FLAG_DEBUGGABLE is set on debug builds, so their hits go to the debug id.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        tracker = GoogleAnalytics.getInstance(this).newTracker(debuggable
                ? Constants.GOOGLE_ANALYTICS_DEBUG_ID : Constants.GOOGLE_ANALYTICS_RELEASE_ID);
    }

    /**
     * Relies on onCreate having set the tracker. Activities call it after Application.onCreate, so
     * they find it set.
     */
    public static void sendScreen(String screenName) {
        // The name is set before each send so the hit carries the current screen.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
