/*
 * A single-method callback that is handed the session object when it runs.
 */
package com.valnezo.sdk.session;

import com.valnezo.core.EmojiDecryptor;

/** Work that needs the signed session: it is run once the session is open (or failed to open). */
public interface SessionTask {
    void run(EmojiDecryptor session);
}
