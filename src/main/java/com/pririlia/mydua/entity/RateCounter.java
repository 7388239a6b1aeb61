/*
 * Keeps a rating-prompt use count and a cancelled flag in SharedPreferences. Each updateCount call
 * advances the stored count, and once the flag is set it stops counting. RateAppController resets
 * the count after a low rating and sets the flag after a five-star rating.
 */
package com.pririlia.mydua.entity;

import android.content.SharedPreferences;

import com.pririlia.mydua.database.Constants;

/**
 * Counts uses toward the rating prompt.
 */
public class RateCounter {

    SharedPreferences preferences;
    int count;
    /**
     * Read once at construction; getCancelled re-reads it from preferences.
     */
    boolean cancelled;

    public RateCounter(SharedPreferences preferences) {
        this.preferences = preferences;
        cancelled  = this.preferences.getBoolean(Constants.RATE_COUNT_CANCELLED_KEY, false);
    }

    public void updateCount() {
        count = preferences.getInt(Constants.RATE_COUNT_KEY, 0);
        if (!cancelled) {
            // A stored 14 becomes 15, and the next call wraps a stored 15 back to 0.
            if (count >= 15) {
                count = 0;
                // commit writes synchronously, so the new count is stored before the method
                // returns.
                preferences.edit().putInt(Constants.RATE_COUNT_KEY, count).commit();
            } else {
                count++;
                preferences.edit().putInt(Constants.RATE_COUNT_KEY, count).commit();
            }
        }
    }

    public int getCount() {
        return preferences.getInt(Constants.RATE_COUNT_KEY, 0);
    }

    public void resetCount() {
        preferences.edit().putInt(Constants.RATE_COUNT_KEY, 0).commit();
    }

    public void setCancelled() {
        cancelled = true;
        preferences.edit().putBoolean(Constants.RATE_COUNT_CANCELLED_KEY, true).commit();
    }

    public boolean getCancelled() {
        cancelled = preferences.getBoolean(Constants.RATE_COUNT_CANCELLED_KEY, false);
        return cancelled;
    }

}
