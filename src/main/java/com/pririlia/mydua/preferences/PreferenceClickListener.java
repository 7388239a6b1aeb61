/*
 * Callback through which a settings screen reports the key of the selected preference to its host.
 */
package com.pririlia.mydua.preferences;

public interface PreferenceClickListener {

    void onPreferenceSelected(String preference);

}
