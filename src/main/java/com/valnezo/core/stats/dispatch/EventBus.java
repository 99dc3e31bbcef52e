package com.valnezo.core.stats.dispatch;

import com.valnezo.core.stats.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** Holds the SDK's usage records until an upload for the app (a LogEvent) takes them. */
public class EventBus {
    private static final List<EventRecord> records = new ArrayList<>();
    private static LogEvent lastApp;

    public static synchronized void addEvent(EventRecord record) {
        records.add(record);
    }

    /** Marks the app whose records are due; the records wait until they are taken. */
    public static synchronized void submit(LogEvent app) {
        lastApp = app;
    }

    /** The records held so far, removed from the bus. */
    public static synchronized List<EventRecord> take() {
        List<EventRecord> taken = new ArrayList<>(records);
        records.clear();
        return taken;
    }

    public static synchronized LogEvent getLastApp() {
        return lastApp;
    }
}
