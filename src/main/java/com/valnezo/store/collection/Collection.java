/*
 * Keeps the user's collection of stickers and GIFs in step with the server and on the device. Each
 * public operation wraps its work in a task and hands it to load. On first use, load blocks in
 * fetch until the session key and the server's entries arrive or time out, then runs the task with
 * whatever entries are known. Tasks and server answers share this object's monitor: answers set
 * flags and call notifyAll, and waiting threads check those flags under the lock before waiting.
 * finish writes the changed entries to Preferences and posts copies to every live listener.
 */
package com.valnezo.store.collection;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.core.EmojiDecryptor;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.session.SessionTask;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.model2.ItemList;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.net.ResultWrapper;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.thread.Handlers;
import com.valnezo.util.Preferences;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The user's collection of stickers and GIFs. The server keeps it; the device keeps the last
 * entries it was given (by collection id), so they are known before the server answers.
 * Every operation first makes sure the entries are loaded, then runs as a task that may wait for
 * the server: call them off the main thread (StoreCore's worker runs them).
 */
public class Collection {

    /** How an item's id is written: stickers by their encoded code, GIFs by their plain id. */
    public enum IdType {
        ENCODED(StringDecoder.decode("")),
        PLAIN(StringDecoder.decode(""));

        public final String typeName;

        IdType(String typeName) {
            this.typeName = typeName;
        }

        /** The type of an entry of this name, or null. */
        public static IdType fromName(String name) {
            // The first constant with a matching name wins, and no match gives null, so callers
            // must handle a null type.
            for (IdType type : values()) {
                if (TextUtils.equals(type.typeName, name)) {
                    return type;
                }
            }
            return null;
        }
    }

    /** What the device keeps: the collection's id and its entries. */
    enum Key {
        ID, ITEMS
    }

    /**
     * Preferences are named after this class and use the application context, so no Activity is
     * kept alive by this object.
     */
    final Preferences storage;
    /**
     * Null until the device has kept an id.
     */
    String collectionId;
    ItemList entries;
    /**
     * While false, every load calls fetch first and blocks for it.
     */
    boolean loaded = false;
    /**
     * Weak references, so a registered panel is not kept reachable by this list; guarded by this
     * object's monitor.
     */
    private final ArrayList<WeakReference<StoreListener>> listeners = new ArrayList<>();

    public Collection(Context context) {
        storage = new Preferences(Collection.class.getName(), context.getApplicationContext());
        collectionId = storage.getString(Key.ID, null);
        String items = storage.getString(Key.ITEMS, null);
        if (items != null) {
            // Malformed stored JSON is logged and leaves entries null, so load reports failure
            // until the server supplies entries.
            try {
                entries = new ItemList(new JSONArray(items));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void exists(IdType type, String id, CollectionExistsCallback callback) {
        load(new CollectionExistsTask(this, type, id, callback));
    }

    public void add(IdType type, String id, DTOutcomeListener listener) {
        load(new CollectionAddTask(this, type, id, listener));
    }

    /** Puts the items first in the collection. */
    public void moveToTop(List<Pair<IdType, String>> items, DTOutcomeListener listener) {
        load(new CollectionBatchAddTask(this, listener, items));
    }

    public void delete(List<Pair<IdType, String>> items, DTOutcomeListener listener) {
        load(new CollectionBatchRemoveTask(this, listener, items));
    }

    /** The panel is given the entries (on the main thread) once loaded, and after every change while it lives. */
    public void addListener(final StoreListener listener) {
        // Adding under the lock keeps it from racing finish, which iterates the list while
        // synchronized.
        synchronized (this) {
            listeners.add(new WeakReference<>(listener));
        }
        // A one-off task: on success the new panel gets the current entries, on failure it gets an
        // empty list.
        load(new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                tell(listener, entries);
            }

            @Override
            public void onFailure(int code, String message) {
                tell(listener, null);
            }
        });
    }

    private static void tell(final StoreListener listener, List<MediaEntry> items) {
        // The listener gets its own snapshot, so a later addFirst on another thread can't change
        // what it shows; null becomes an empty list.
        final ArrayList<MediaEntry> copy = items != null ? new ArrayList<>(items) : new ArrayList<MediaEntry>();
        Handlers.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.setItems(copy);
            }
        });
    }

    /**
     * Asks the server for the entries when they were not loaded yet, then runs the task: with the
     * entries known (the server's, or else the ones the device kept), or its failure.
     */
    void load(DTOutcomeListener task) {
        // fetch can block up to 15 s twice, which is why this must never run on the main thread.
        if (!loaded) {
            fetch();
        }
        // Even when fetch fails or times out, entries kept on the device still let the task run.
        if (entries != null) {
            task.onSuccess();
        } else {
            // -2 marks that no entries are known at all, neither from the server nor kept on the
            // device.
            task.onFailure(-2, StringDecoder.decode(""));
        }
    }

    /** Waits for the session, then for the server's entries (at most 15 s each). */
    private void fetch() {
        // One-element arrays let TokenCallback hand back the session key (results[0]) and whether
        // it has answered (flags[0]).
        final String[] results = new String[]{null};
        final boolean[] flags = new boolean[]{false};
        ValnezoSdkCore.requestSessionKey(new TokenCallback(this, results, flags));
        synchronized (this) {
            // Checked under the lock: if the answer already came, waiting would only burn the full
            // timeout.
            if (!flags[0]) {
                waitAnswer();
            }
        }
        final String sessionKey = results[0];
        // With no key, after a failure or timeout, the server is skipped and load falls back to
        // the kept entries.
        if (sessionKey == null) {
            return;
        }
        final boolean[] done = new boolean[]{false};
        final boolean[] failed = new boolean[]{false};
        // done and failed are set by CollectionQueryCallback; either one ends the second wait.
        final CollectionQueryCallback handler = new CollectionQueryCallback(this, sessionKey, done, failed);
        final HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), ValnezoSdkCore.getSessionId());
        ValnezoSdkCore.runOnSession(new SessionTask() {
            @Override
            public void run(EmojiDecryptor session) {
                session.getSignedRequest().getWithParams(StringDecoder.decode(""), params,
                        new HttpRequest.Callback<String>(ResponseHandler.DEFAULT) {
                            @Override
                            protected void onSuccess(String response) {
                                handler.handleResult(new ResultWrapper<>(response, ItemList.CREATOR));
                            }

                            @Override
                            protected void onFailure(int code, String message) {
                                handler.logFailure(code, message);
                            }
                        });
            }
        });
        synchronized (this) {
            // Same check as for the key: an answer that already came means no wait.
            if (!done[0] && !failed[0]) {
                waitAnswer();
            }
        }
    }

    private void waitAnswer() {
        try {
            // wait releases the monitor so the callbacks can take it and notify; both callers hold
            // the lock. An interrupt is logged and treated like a timeout.
            wait(15000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** A change is done: the device keeps the entries, and the panels are given them. */
    synchronized void finish() {
        // With no known entries there is nothing to store or send.
        if (entries == null) {
            return;
        }
        storage.put(Key.ITEMS, entries.toJsonArray().toString());
        // Listeners whose panels were collected are skipped.
        for (WeakReference<StoreListener> ref : listeners) {
            StoreListener listener = ref.get();
            if (listener != null) {
                tell(listener, entries);
            }
        }
    }
}
