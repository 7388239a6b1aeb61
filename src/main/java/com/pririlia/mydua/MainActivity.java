/*
 * Keeps the app's bundled database current and hosts the chapter list in the content area. At
 * creation it copies the database when the stored version is older, then shows the full list
 * unless the system is restoring one. The options menu adds one item per category from database
 * counts; picking one swaps in a category-filtered list and sets categoryDetailsActive, so Back
 * returns to the full list instead of leaving. Expanding search swaps in a search fragment that
 * then gets every query change, and collapsing it restores the full list.
 */
package com.pririlia.mydua;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.pririlia.mydua.database.CommonDatabase;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.preferences.PreferenceActivity;

import java.io.IOException;

/**
 * The chapter list, with search, categories and settings in the action bar.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        MenuItem.OnActionExpandListener {

    /**
     * Menu group of the category items, whose ids are the category numbers.
     */
    private static final int CATEGORY_GROUP = 1;
    /**
     * Set while a category's list is showing: Back then returns to the full list.
     */
    boolean categoryDetailsActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing saved version reads as 0, so a first start copies the database. With saved
        // version 2 and DATABASE_VERSION 3 it copies again; with 3 it skips, so data written into
        // the database since then stays.
        if (preferences.getInt(Constants.SAVED_VERSION, 0) < Constants.DATABASE_VERSION) {
            try {
                new CommonDatabase(this).copyDataBase(this, CommonDatabase.DATABASE_NAME);
                // The version is saved only after a successful copy. A failed copy leaves it
                // unsaved, so the next start tries again.
                preferences.edit().putInt(Constants.SAVED_VERSION, Constants.DATABASE_VERSION).commit();
            } catch (IOException e) {
                // A failed copy is only logged; startup goes on with whatever database is already
                // there.
                e.printStackTrace();
            }
        }
        // On recreation the fragment manager brings back the previous fragment, such as a category
        // list, and replacing it here would lose it.
        if (savedInstanceState == null) {
            showFragment(new FragmentSupplications());
        }
        // Sent on every creation, recreation included.
        MyDuaApp.sendScreen(Constants.GA_CHAPTERS_SCREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // This activity is both the query listener of the action view and the expand/collapse
        // listener of its item.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(this);
        searchItem.setOnActionExpandListener(this);

        // Counts come in category order, so position i is category i + 1.
        String[] names = getResources().getStringArray(R.array.categories);
        // This runs each time the menu is built, so the counts are read from the database again
        // then. The names array needs at least as many entries as counts, or names[i] throws.
        int[] counts = new CommonDatabase(this).getSupplicationCategories();
        for (int i = 0; i < counts.length; i++) {
            // Example: counts {3, 1, 2} give items 1 to 3 titled like "Morning and evening (3)";
            // the item id is the category number itself.
            menu.add(CATEGORY_GROUP, i + 1, Menu.NONE, names[i] + " (" + counts[i] + ")");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Category items are recognised by group, before any id check, because their ids are plain
        // numbers rather than R.id values.
        if (item.getGroupId() == CATEGORY_GROUP) {
            FragmentSupplications fragment = new FragmentSupplications();
            Bundle arguments = new Bundle();
            arguments.putInt(Constants.SELECTED_CATEGORY, item.getItemId());
            fragment.setArguments(arguments);
            showFragment(fragment);
            // Set only after the synchronous commit, so it describes the category list now
            // showing.
            categoryDetailsActive = true;
            return true;
        }
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, PreferenceActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // From a category list Back shows the full list and the activity stays; from the full list
        // it finishes as usual.
        if (categoryDetailsActive) {
            showFullList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets code outside the activity change what Back does.
     */
    public void setCategoryDetailsActive(boolean categoryDetailsActive) {
        this.categoryDetailsActive = categoryDetailsActive;
    }

    private void showFullList() {
        showFragment(new FragmentSupplications());
        // Cleared after the replaced category list's onStop, which sets it again.
        categoryDetailsActive = false;
    }

    /**
     * commitNow applies the replace at once, so findFragmentById sees the new fragment right away.
     * No back-stack entry is added, which is why Back relies on the flag instead.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNow();
    }

    // Search ========================================================================

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        showFragment(new FragmentSearchChapters());
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing also clears the category flag, so closing search always leads back to the
        // full list.
        showFullList();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Queries are passed on only while the search fragment is showing; any other content
        // fragment ignores them.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof FragmentSearchChapters) {
            ((FragmentSearchChapters) fragment).searchChapters(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit is handled like another change. Returning true tells the SearchView the
        // listener dealt with it.
        return onQueryTextChange(query);
    }
}
