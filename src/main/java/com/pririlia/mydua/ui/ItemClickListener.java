/*
 * Callback for a list row click, given the row's shown number.
 */
package com.pririlia.mydua.ui;

public interface ItemClickListener {
    public void onItemClick(int position);
}
