/*
 * Robolectric tests drive MainActivity through its chapter list, toolbar search and category menu,
 * reading results from the RecyclerView rows. After each action a test polls with waitUntil for
 * the expected row count instead of asserting at once. The category test also runs the activity
 * through a stop and restart to check that a chosen filter outlasts leaving and returning, and
 * that back presses undo it before closing.
 */
package com.pririlia.mydua;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.pririlia.mydua.Steps.assertRow;
import static com.pririlia.mydua.Steps.list;
import static com.pririlia.mydua.Steps.menu;
import static com.pririlia.mydua.Steps.startApp;
import static com.pririlia.mydua.Steps.tapChapter;
import static com.pririlia.mydua.Steps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCopiesDatabaseAndListsChaptersInRussian() {
        RecyclerView list = list(startApp());

        // Row 4 is the last of five yet shows chapter 132, so the number column is not the row
        // position.
        assertEquals(5, list.getAdapter().getItemCount());
        assertRow(list, 0, "1", "При пробуждении");
        assertRow(list, 4, "132", "Перед сном");
    }

    @Test
    public void searchListsMatchesOpensOneAndClosesToFullList() {
        MainActivity activity = startApp();
        MenuItem searchItem = menu(activity).findItem(R.id.action_search);
        searchItem.expandActionView();
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Expanding sets the query to "", which searches too and lists every chapter.
        waitUntil(() -> list(activity).getVisibility() == View.VISIBLE
                && list(activity).getChildCount() == 5);

        // Row 0 matches although its title lacks the query, so search looks beyond the shown
        // title.
        search(activity, searchView, "сон", 2);
        assertRow(list(activity), 0, "1", "При пробуждении");
        assertRow(list(activity), 1, "132", "Перед сном");
        search(activity, searchView, "нет такого", 0);
        search(activity, searchView, "еда", 1);
        Intent started = tapChapter(activity, 3);
        assertEquals(SupplicationDetailActivity.class.getName(), started.getComponent().getClassName());
        // The extra equals the number passed to tapChapter, although the list now has one row.
        assertEquals(3, started.getIntExtra("SelectedItem", 0));

        searchItem.collapseActionView();
        waitUntil(() -> list(activity).getChildCount() == 5);
    }

    /**
     * Passing false changes the query without submitting it; the wait also requires the list to be
     * visible.
     */
    private static void search(MainActivity activity, SearchView searchView, String query, int rows) {
        searchView.setQuery(query, false);
        waitUntil(() -> list(activity).getVisibility() == View.VISIBLE
                && list(activity).getChildCount() == rows);
    }

    @Test
    public void categoryListStaysAfterAChapterUntilBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Menu menu = menu(activity);
        // Menu ids 1 to 3 are categories whose titles carry their chapter counts: 3, 1 and 2.
        assertEquals("Morning and evening (3)", menu.findItem(1).getTitle().toString());
        assertEquals("Home and family (1)", menu.findItem(2).getTitle().toString());
        assertEquals("Travel (2)", menu.findItem(3).getTitle().toString());

        menu.performIdentifierAction(3, 0);
        waitUntil(() -> list(activity).getChildCount() == 2);
        assertRow(list(activity), 0, "2", "Когда одеваешься");
        assertRow(list(activity), 1, "4", "Выходя из дома");

        tapChapter(activity, 4);
        // This round trip stands for returning from the detail screen; the Travel filter must
        // still show its two rows.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> list(activity).getChildCount() == 2);
        assertRow(list(activity), 1, "4", "Выходя из дома");

        // The first back only clears the filter back to five chapters; the second closes the
        // activity.
        activity.onBackPressed();
        waitUntil(() -> list(activity).getChildCount() == 5);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
