package com.pririlia.mydua;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * A user's steps through the real activities, shared by the tests.
 */
final class Steps {

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static String text(RecyclerView list, int position, int viewId) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /**
     * Taps the list row that shows the chapter's number; returns the activity it started, if any.
     */
    static Intent tapChapter(Activity activity, int chapter) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView number = row.findViewById(R.id.number);
            if (number.getText().toString().equals(String.valueOf(chapter))) {
                row.performClick();
                shadowOf(getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row for chapter " + chapter);
    }

    /**
     * Opens the chapter from the main list and waits until its header and rows are shown.
     */
    static SupplicationDetailActivity openChapter(int chapter, int rows) {
        Intent intent = tapChapter(startApp(), chapter);
        SupplicationDetailActivity activity =
                Robolectric.buildActivity(SupplicationDetailActivity.class, intent).setup().get();
        waitForRows(activity, rows);
        return activity;
    }

    /**
     * The chapter screen reads its rows on a thread and posts them back: waits for the count.
     */
    static void waitForRows(Activity activity, int rows) {
        RecyclerView list = list(activity);
        waitUntil(() -> list.getChildCount() == rows + 1);
    }

    static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}
