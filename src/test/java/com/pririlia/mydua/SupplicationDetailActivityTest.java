/*
 * Opens chapters from the main list and checks the detail screen built on those rows. One case
 * covers the header and each row kind, with its icon and the texts it shows or hides. Another
 * checks that fast horizontal flings move between chapters and wrap from the first to the last and
 * back. Others check that short, slow or slanted swipes keep the chapter, what the share intent
 * sends, and that the up arrow finishes the screen.
 */
package com.pririlia.mydua;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pririlia.mydua.Steps.list;
import static com.pririlia.mydua.Steps.openChapter;
import static com.pririlia.mydua.Steps.text;
import static com.pririlia.mydua.Steps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplicationDetailActivityTest {

    @Test
    public void openShowsHeaderAndEveryKindOfRow() {
        // Chapter 1 has four rows after its header.
        RecyclerView list = list(openChapter(1, 4));

        assertEquals("При пробуждении", text(list, 0, R.id.headerTextview));
        assertEquals("Хвала Аллаху,\n- оживившему нас", text(list, 1, R.id.translTextview));
        assertEquals("Аль-хамду лиллях", text(list, 1, R.id.trancsrTextview));
        assertEquals("الحمد لله", text(list, 1, R.id.arabicTextview));
        // The bulb and quotes icons tell the row kinds apart, and the drawable is matched by its
        // resource id.
        assertIcon(list, 2, R.drawable.shape_bulb, "Скажи это сразу после пробуждения.");
        assertIcon(list, 3, R.drawable.shape_quotes, "Кто поминает Аллаха, тот никогда не один.");
        assertEquals("Поминай Его:\n-утром\n-вечером", text(list, 4, R.id.translTextview));
        View extraRow = list.getLayoutManager().findViewByPosition(4);
        // This row hides the transcription view but keeps the Arabic one.
        assertEquals(View.GONE, extraRow.findViewById(R.id.trancsrTextview).getVisibility());
        assertEquals(View.VISIBLE, extraRow.findViewById(R.id.arabicTextview).getVisibility());
    }

    private static void assertIcon(RecyclerView list, int position, int drawable, String text) {
        ImageView icon = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.typeImageview);
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(text, text(list, position, R.id.translTextview));
    }

    @Test
    public void flingsWrapBetweenFirstAndLastChapter() throws InterruptedException {
        SupplicationDetailActivity activity = openChapter(1, 4);
        RecyclerView list = list(activity);

        // A fast swipe to the right from chapter 1 goes to the last chapter, 132.
        fling(list, 100, 400);
        // The rows are read on a thread, but the list changes only on the UI thread.
        Thread.sleep(300);
        // Five is still chapter 1's header plus four rows, because the new rows have not yet been
        // posted to the main thread.
        assertEquals(5, list.getAdapter().getItemCount());
        waitForRows(activity, 2);
        assertEquals("Перед сном", text(list, 0, R.id.headerTextview));

        // The swipe to the left from chapter 132 wraps forward to chapter 1.
        fling(list, 400, 100);
        waitForRows(activity, 4);
        assertEquals("При пробуждении", text(list, 0, R.id.headerTextview));
    }

    /** A fast horizontal fling, then the out-animation run to its end as a draw would. */
    private static void fling(RecyclerView list, float fromX, float toX) {
        // Moves 300 px in 40 ms, about 7500 px/s, level in y.
        swipe(list, fromX, 300, toX, 300, 40);
        Transformation transformation = new Transformation();
        // Robolectric does not draw, so the animation is stepped by hand: time 0 starts it and 10
        // 000 ms later ends it if it is shorter than that.
        list.getAnimation().getTransformation(0, transformation);
        list.getAnimation().getTransformation(10_000, transformation);
    }

    private static void swipe(RecyclerView list, float fromX, float fromY, float toX, float toY, long millis) {
        // All events share the down time t = 1000 ms. The middle MOVE gives the gesture detector a
        // sample between down and up.
        long t = 1000;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void shortSlowOrSlantedFlingsKeepTheChapter() {
        RecyclerView list = list(openChapter(2, 2));

        // Only 100 px of travel.
        swipe(list, 300, 300, 200, 300, 40);
        // 300 px over 3000 ms is about 100 px/s, too slow.
        swipe(list, 400, 300, 100, 300, 3000);
        // The vertical travel equals the horizontal, so the swipe is not horizontal enough.
        swipe(list, 400, 100, 100, 400, 40);

        // No out-animation was started, so none of the three swipes was taken as a fling.
        assertNull(list.getAnimation());
        assertEquals("Когда одеваешься", text(list, 0, R.id.headerTextview));
    }

    @Test
    public void shareSendsHeaderEntriesAndStoreLink() {
        SupplicationDetailActivity activity = openChapter(2, 2);

        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        actionBar.getMenu().performIdentifierAction(R.id.action_share, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The header and three newlines come first. Each entry then gives translation, Arabic and
        // transcription separated by blank lines, and the store link follows three more newlines.
        assertEquals("Когда одеваешься\n\n\n"
                + "Во имя Аллаха.\n\nبسم الله\n\nБисмиллях"
                + "Пречист Аллах.\n\nسبحان الله\n\nСубханаллах\n\n\n"
                + "https://play.google.com/store/apps/details?id=com.pririlia.mydua",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void upArrowFinishesTheScreen() {
        SupplicationDetailActivity activity = openChapter(3, 2);

        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        // The up arrow is the Toolbar's navigation ImageButton, so clicking every ImageButton
        // child presses it.
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            if (actionBar.getChildAt(i) instanceof ImageButton) {
                actionBar.getChildAt(i).performClick();
            }
        }

        assertTrue(activity.isFinishing());
    }
}
