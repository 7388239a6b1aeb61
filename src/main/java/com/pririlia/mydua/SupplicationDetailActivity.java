/*
 * Hosts the chapter detail fragment and passes it the launching intent's extras as its arguments.
 * Each creation sends a content screen view, and the activity inflates the detail menu.
 */
package com.pririlia.mydua;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.pririlia.mydua.database.Constants;

/**
 * Shows the chapter named by the "SelectedItem" extra.
 */
public class SupplicationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restoring, the fragment manager recreates the fragment with its saved arguments, so
        // none is added.
        if (savedInstanceState == null) {
            FragmentSupplicationDetail fragment = new FragmentSupplicationDetail();
            // The extras go through unchanged; the list puts the chapter number there, as
            // "SelectedItem" in the tests.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
        MyDuaApp.sendScreen(Constants.GA_CONTENT_SCREEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }
}
