/*
 * Hosts the settings screen. The list fragment is placed when the activity is created. Selecting
 * the Language preference through the PreferenceClickListener callback hides the list and pushes
 * the translation picker onto the support back stack. A back stack listener shows the list again
 * once that stack is empty, so pressing back from the picker returns to the list.
 */
package com.pririlia.mydua.preferences;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.pririlia.mydua.MyDuaApp;
import com.pririlia.mydua.R;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.Language;

/**
 * The settings list goes through the platform FragmentManager and the translation screen through
 * the support one. Both use R.id.container, so the list is hidden while a translation screen is
 * pushed.
 */
public class PreferenceActivity extends AppCompatActivity implements PreferenceClickListener {

    private static final String FRAGMENT_PREFERENCE_TAG = "FragmentPreference";
    FragmentTransaction transaction;
    FragmentPreference fragmentPreference;
    FragmentPreferenceTranslation fragmentTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        MyDuaApp.sendScreen(Constants.GA_SETTINGS_SCREEN);

        // The list is added without a back stack entry, so it stays in the container until the
        // activity ends.
        transaction = getFragmentManager().beginTransaction();
        fragmentPreference = new FragmentPreference();
        transaction.replace(R.id.container, fragmentPreference, FRAGMENT_PREFERENCE_TAG).commit();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (isBackstackEmpty())
                    getFragmentManager().beginTransaction().show(fragmentPreference).commit();
            }
        });
    }

    @Override
    public void onPreferenceSelected(String preference) {
        if (preference.equals(Language.LANGUAGE)) {
            fragmentTranslation = new FragmentPreferenceTranslation();
            getFragmentManager().beginTransaction().hide(fragmentPreference).commit();
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.container, fragmentTranslation)
                    .commit();
        }
    }

    /**
     * True when no translation picker remains on the support back stack.
     */
    protected boolean isBackstackEmpty() {
        return getSupportFragmentManager().getBackStackEntryCount() <= 0;
    }

}
