/*
 * SessionTask that stamps an analytics event with the session key as its open id, then saves it to
 * the event store.
 */
package com.ixdetec.bqmmsdk.event;

import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.valnezo.core.EmojiDecryptor;
import com.valnezo.sdk.session.SessionTask;

/** Stores an analytics event under the open session's key, to be uploaded with the next batch. */
class EventDispatchTask implements SessionTask {
    final EventHelper helper;
    final BQMMEvent event;

    EventDispatchTask(EventHelper helper, BQMMEvent event) {
        this.helper = helper;
        this.event = event;
    }

    @Override
    public void run(EmojiDecryptor session) {
        // With no session, the event is still saved, with a null open id.
        event.setOpen_id(session != null ? session.getSessionKey() : null);
        // The helper's own store is used when set; otherwise the shared instance is used.
        EmojiStore store = helper.store != null ? helper.store : EmojiStore.getInstance();
        store.saveEvent(event);
    }
}
