/*
 * Parcelable.Creator that rebuilds the tab strip's SavedState from a Parcel through its Parcel
 * constructor.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back the tab strip's saved state (its selected position). */
class SavedStateCreator implements Parcelable.Creator<EmojiTabStrip.SavedState> {
    @Override
    public EmojiTabStrip.SavedState createFromParcel(Parcel in) {
        return new EmojiTabStrip.SavedState(in);
    }

    @Override
    public EmojiTabStrip.SavedState[] newArray(int size) {
        // Required by the Parcelable contract for arrays; the slots start null.
        return new EmojiTabStrip.SavedState[size];
    }
}
