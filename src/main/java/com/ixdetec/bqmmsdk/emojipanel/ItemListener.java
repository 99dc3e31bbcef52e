/*
 * Single-method callback keyed by the package guid.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/** Told the emojis a package page preloaded, by the package's guid. */
public interface ItemListener {
    void onInitPreloadData(String packageGuid, List<Emoji> emojis);
}
