/*
 * Builds the settings list from the preferences XML and passes each tapped preference's key to the
 * host activity.
 */
package com.pririlia.mydua.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.pririlia.mydua.R;

/**
 * The settings list. A tapped preference's key goes to the activity.
 */
public class FragmentPreference extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * The host must implement PreferenceClickListener, or the cast throws ClassCastException on
     * the first tap.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        ((PreferenceClickListener) getActivity()).onPreferenceSelected(preference.getKey());
        // Returning true marks the tap as handled, so the default handling of the preference does
        // not run.
        return true;
    }
}
