/*
 * Helpers that run the real activities under Robolectric and act as a user would. They read and
 * tap RecyclerView rows through their number and title views. waitUntil polls a condition while
 * advancing the main looper, and the other helpers build on it to wait for rows that appear later.
 * tapChapter records what a click started, and openChapter chains it into the detail screen.
 */
package com.pririlia.mydua;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's steps through the real activities, shared by the tests.
 */
public final class Steps {

    public static MainActivity startApp() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static RecyclerView list(Activity activity) {
        // The main and detail screens both use this id for their list.
        return activity.findViewById(R.id.recyclerView);
    }

    public static Menu menu(Activity activity) {
        // The action bar is a Toolbar with the action_bar id, so its menu can be driven directly.
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    public static void assertRow(RecyclerView list, int position, String number, String title) {
        assertEquals(number, text(list, position, R.id.number));
        assertEquals(title, text(list, position, R.id.title));
    }

    public static String text(RecyclerView list, int position, int viewId) {
        // findViewByPosition returns null for a row that is not laid out, and the next line then
        // throws NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /**
     * Taps the list row that shows the chapter's number; returns the activity it started, if any.
     */
    public static Intent tapChapter(Activity activity, int chapter) {
        RecyclerView list = list(activity);
        // Only attached rows are searched, and they are matched by the number they show, not by
        // position, so the chapter must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView number = row.findViewById(R.id.number);
            if (number.getText().toString().equals(String.valueOf(chapter))) {
                row.performClick();
                // Idling runs posted work so any started activity is recorded.
                // getNextStartedActivity returns null when the click started none, for example
                // when the rating dialog shows instead.
                shadowOf(getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row for chapter " + chapter);
    }

    /**
     * Opens the chapter from the main list and waits until its header and rows are shown.
     */
    public static SupplicationDetailActivity openChapter(int chapter, int rows) {
        // Each call starts a fresh main activity and uses its tap intent to launch the detail
        // screen.
        Intent intent = tapChapter(startApp(), chapter);
        SupplicationDetailActivity activity =
                Robolectric.buildActivity(SupplicationDetailActivity.class, intent).setup().get();
        waitForRows(activity, rows);
        return activity;
    }

    /**
     * The chapter screen reads its rows on a thread and posts them back: waits for the count.
     */
    public static void waitForRows(Activity activity, int rows) {
        RecyclerView list = list(activity);
        // The extra row is the chapter header at position 0.
        waitUntil(() -> list.getChildCount() == rows + 1);
    }

    /**
     * Up to 200 rounds: each advances the looper clock 20 ms, checks the condition, then sleeps 10
     * ms of real time so background threads can post. That is 4 s of looper time and at least 2 s
     * of real time before "timed out".
     */
    public static void waitUntil(Callable<Boolean> condition) {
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
