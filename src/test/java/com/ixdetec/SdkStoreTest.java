package com.ixdetec;

import static org.junit.Assert.assertEquals;

import com.ixdetec.baseframe.db.DataStore;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's local SQLite store, as its event queue uses it (save, pop the oldest, count). */
@RunWith(RobolectricTestRunner.class)
public class SdkStoreTest {

    private static BQMMEvent event(String title) {
        BQMMEvent event = new BQMMEvent();
        event.setEvent_title(title);
        return event;
    }

    @Test
    public void eventsArePoppedOldestFirstAndUpdatedByTheirId() {
        DataStore.init(RuntimeEnvironment.getApplication(), 5, null);
        DataStore store = DataStore.create(RuntimeEnvironment.getApplication());
        store.saveAll(Arrays.asList(event("a"), event("b"), event("c")));
        assertEquals(3, store.count(BQMMEvent.class));

        List<BQMMEvent> top = store.findTop(BQMMEvent.class, 2);
        store.deleteTop(BQMMEvent.class, 2);
        assertEquals("a", top.get(0).getEvent_title());
        assertEquals("b", top.get(1).getEvent_title());
        List<BQMMEvent> rest = store.findAll(BQMMEvent.class);
        assertEquals(1, rest.size());

        BQMMEvent c = rest.get(0);
        c.setEvent_type("sent");
        store.update(c);
        assertEquals("sent", store.findAll(BQMMEvent.class).get(0).getEvent_type());
        store.delete(c);
        assertEquals(0, store.count(BQMMEvent.class));
    }
}
