/*
 * A collected item that can be written back as JSON and told apart by its key.
 */
package com.valnezo.store.model2;

import com.valnezo.sdk.base.JsonConvertible;

/** A collected item (a sticker or a GIF) as the collection keeps it: written back as JSON, known by its key. */
public interface StoreModel extends JsonConvertible {
    String getKey();
}
