/*
 * Single-method callback given the selected tab index and the tab count.
 */
package com.ixdetec.bqmmsdk.emojipanel;

/** Told which tab of the tab strip is selected, and how many there are. */
public interface TopPageListener {
    void onTopPageChanged(int selected, int total);
}
