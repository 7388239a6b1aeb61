/*
 * Counts chapter taps from the main list in the "rate_count" preference. Once 15 are counted, the
 * 16th tap shows the rating dialog instead of opening the chapter. Three stars send a feedback
 * mail through a chooser, reset the count to 0 and restart the prompting. Five stars open the
 * store page and keep the count at 0 through later taps.
 */
package com.pririlia.mydua.preferences;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pririlia.mydua.MainActivity;
import com.pririlia.mydua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.pririlia.mydua.Steps.startApp;
import static com.pririlia.mydua.Steps.tapChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateAppControllerTest {

    @Test
    public void sixteenthTapShowsTheDialogInsteadOfAChapter() {
        MainActivity activity = startApp();
        // The dialog found is the one the 16th tap showed.
        Dialog dialog = tapUntilDialog(activity);

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_text),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        // Five stars in whole steps.
        assertEquals(5, ratingBar.getNumStars());
        assertEquals(1f, ratingBar.getStepSize(), 0f);
    }

    @Test
    public void lowRatingSendsFeedbackMailAndCountsAgain() {
        MainActivity activity = startApp();
        Dialog dialog = tapUntilDialog(activity);

        // Three stars count as a low rating.
        rate(dialog, 3);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body starts with the placeholder text and then the version line.
        assertTrue(text.startsWith(activity.getString(R.string.rate_mail_placeholder) + "myQuran Version: 1.0\n"));
        assertTrue(text.contains("OS Version: 35\nDevice: "));
        assertTrue(text.contains("\nCountry: "));
        assertFalse(dialog.isShowing());
        // After a low rating the count drops to 0, and the next tap opens its chapter and counts
        // 1.
        assertEquals(0, preferences(activity).getInt("rate_count", -1));
        assertNotNull(tapChapter(activity, 1));
        assertEquals(1, preferences(activity).getInt("rate_count", -1));

        tapUntilDialog(activity);
        // Another round of counted taps shows the same dialog object again, and the tap that
        // showed it started no activity.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fiveStarsOpenTheStoreAndStopThePrompt() {
        MainActivity activity = startApp();
        Dialog dialog = tapUntilDialog(activity);

        rate(dialog, 5);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pririlia.mydua", store.getDataString());
        assertFalse(dialog.isShowing());
        // Twenty taps after five stars all open chapters, with the count held at 0.
        for (int i = 0; i < 20; i++) {
            assertNotNull(tapChapter(activity, 2));
        }
        assertEquals(0, preferences(activity).getInt("rate_count", -1));
        assertFalse(dialog.isShowing());
    }

    /** Taps chapters, each counted, until the count reaches 15; the next tap shows the dialog. */
    private static Dialog tapUntilDialog(MainActivity activity) {
        // Counting starts from the stored value, so this also works after a reset. Example: from 1
        // it taps 14 more times, and tap 16 overall shows the dialog.
        int count = preferences(activity).getInt("rate_count", 0);
        while (count < 15) {
            assertNotNull(tapChapter(activity, 1));
            assertEquals(++count, preferences(activity).getInt("rate_count", 0));
        }
        // A null intent means the tap started nothing.
        assertNull(tapChapter(activity, 1));
        return ShadowDialog.getLatestDialog();
    }

    private static void rate(Dialog dialog, int stars) {
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        // The looper is advanced 100 ms so any reaction the rating posted gets to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static SharedPreferences preferences(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
