/*
 * Changes the language through the real Settings screens while the main activity is stopped behind
 * them. chooseLanguage opens Settings from the main menu and taps the Language preference. It
 * checks which radio button is checked, taps the other one and checks the stored value. Two Back
 * presses then return to the main screen. The main list and an opened chapter must then show the
 * chosen language.
 */
package com.pririlia.mydua.preferences;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pririlia.mydua.MainActivity;
import com.pririlia.mydua.R;
import com.pririlia.mydua.SupplicationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.pririlia.mydua.Steps.assertRow;
import static com.pririlia.mydua.Steps.list;
import static com.pririlia.mydua.Steps.menu;
import static com.pririlia.mydua.Steps.tapChapter;
import static com.pririlia.mydua.Steps.text;
import static com.pririlia.mydua.Steps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    @Test
    public void chosenLanguageShowsInListsAndChapters() {
        // The controller is kept so the main activity can be paused, stopped and later restarted
        // around Settings.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Russian is the starting language, checked before switching to English.
        chooseLanguage(main, "Русский", "English");
        assertRow(list(main.get()), 0, "1", "Upon waking up");
        SupplicationDetailActivity chapter = Robolectric.buildActivity(SupplicationDetailActivity.class,
                tapChapter(main.get(), 1)).setup().get();
        waitForRows(chapter, 4);
        assertEquals("Upon waking up", text(list(chapter), 0, R.id.headerTextview));
        assertEquals("Praise be to Allah,\n- who gave us life again", text(list(chapter), 1, R.id.translTextview));

        chooseLanguage(main, "English", "Русский");
        assertRow(list(main.get()), 0, "1", "При пробуждении");
    }

    /**
     * Opens Settings from the main menu, checks the stored language and taps another, then goes
     * Back twice to the main screen.
     */
    private static void chooseLanguage(ActivityController<MainActivity> main, String checked, String choice) {
        menu(main.get()).performIdentifierAction(R.id.action_settings, 0);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Stopping main mimics Settings covering it, and the restart below mimics coming back.
        main.pause().stop();
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        ListView preferences = settings.findViewById(android.R.id.list);
        assertEquals("Language", ((Preference) preferences.getItemAtPosition(0)).getTitle().toString());
        // Tapping the Language preference replaces the list with the radio-group screen, so the
        // list is no longer shown.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(preferences.isShown());
        RadioGroup group = settings.findViewById(R.id.rgroup);
        // English is the first button and Русский the second. For choice "English", current is
        // index 1 (Русский, checked) and other is index 0.
        RadioButton current = (RadioButton) group.getChildAt(choice.equals("English") ? 1 : 0);
        RadioButton other = (RadioButton) group.getChildAt(choice.equals("English") ? 0 : 1);
        assertEquals(checked, current.getText().toString());
        assertTrue(current.isChecked());
        assertEquals(choice, other.getText().toString());
        other.performClick();
        // The click stores "en" or "ru" under "Language" at once, before Settings closes.
        assertEquals(choice.equals("English") ? "en" : "ru",
                PreferenceManager.getDefaultSharedPreferences(settings).getString("Language", null));

        // The first Back closes only the language screen and brings back the list; the second
        // finishes Settings.
        settings.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(settings.findViewById(R.id.rgroup));
        assertTrue(preferences.isShown());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The main screen is expected to show the new language after this cycle.
        main.restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }
}
