/*
 * Applies a finished drag in the sorting list by moving the package from its old adapter position
 * to the new one. It also records in sortChanged whether the order moved.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.view.adapter.DataAdapter;

class PackageDragListener implements DataAdapter.OnItemDragListener {

    PackageDragListener(DTStorePackageSortingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragged(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            // The flag is set even when there is no adapter yet. A drop at the same position sets
            // it to false, whatever earlier drags set.
            activity.sortChanged = true;
            if (activity.adapter != null) {
                EmojiPackage p = (EmojiPackage) activity.adapter.getItem(fromPosition);
                // Removes and then inserts. For example, moving 1 to 3 in [A,B,C,D] removes B to
                // give [A,C,D], then inserts at 3 to give [A,C,D,B].
                activity.adapter.removeAt(fromPosition);
                activity.adapter.addAt(p, toPosition);
            }
        } else {
            activity.sortChanged = false;
        }
    }

    final DTStorePackageSortingActivity activity;
}
