/*
 * Counts events toward a rate prompt in SharedPreferences and keeps a cancelled flag that stops
 * the counting; RateAppController sets that flag after a five-star rating.
 */
package com.pririlia.mydua.entity;

import android.content.SharedPreferences;

public class RateCounter {

    SharedPreferences preferences;
    int count;
    boolean cancelled;

    public RateCounter(SharedPreferences preferences) {
        this.preferences = preferences;
        // The flag is cached here. setCancelled updates both the cache and the stored value, and
        // getCancelled rereads storage.
        cancelled  = this.preferences.getBoolean("rate_count_cancelled", false);
    }

    /**
     * Each call adds one to the stored count until it reaches 15, and the next call wraps it to 0;
     * for example, 14 becomes 15, then 15 becomes 0. When cancelled, the stored count is left
     * untouched.
     */
    public void updateCount() {
        count = preferences.getInt("rate_count", 0);
        if (!cancelled) {
            if (count >= 15) {
                count = 0;
                preferences.edit().putInt("rate_count", count).commit();
            } else {
                count++;
                preferences.edit().putInt("rate_count", count).commit();
            }
        }
    }

    public int getCount() {
        return preferences.getInt("rate_count", 0);
    }

    public void resetCount() {
        preferences.edit().putInt("rate_count", 0).commit();
    }

    public void setCancelled() {
        cancelled = true;
        preferences.edit().putBoolean("rate_count_cancelled", true).commit();
    }

    public boolean getCancelled() {
        cancelled = preferences.getBoolean("rate_count_cancelled", false);
        return cancelled;
    }

}
