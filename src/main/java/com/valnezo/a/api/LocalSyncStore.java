/*
 * Keeps a per-account local table of keys in step with the server and answers existence queries
 * against it. getRequestType loads the stored version and sync time, and once the sync interval
 * has passed it fetches changes through the SignedRequest, blocks up to 15 seconds for a
 * SyncCallback that fills shared holders, then applies adds and removes in one transaction.
 * enqueueQuery posts a QueryRequest to the handler, and handleMessage looks the key up and reports
 * whether it exists. This instance's monitor guards lastVersion and the blocking wait.
 */
package com.valnezo.a.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.valnezo.sdk.DatabaseManager;

import com.valnezo.a.api.http.WorkerHandler;

import com.valnezo.ad.api.config.model.AdConfig;

import com.valnezo.ad.response.ListItem;

import com.valnezo.ad.response.ResultList;

import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalSyncStore extends WorkerHandler {
    private final String accountId;
    /**
     * -1 means no version is known yet; loadState may replace it with the stored value, and while
     * it stays negative it is left out of the sync request.
     */
    private int lastVersion = -1;
    /**
     * Epoch milliseconds of the last stored sync; 0 makes the first check due at once.
     */
    private long lastSyncTime = 0;
    /**
     * Kept only in memory and used to space sync attempts more than 5 seconds apart.
     */
    private long lastCheckTime = 0;
    private final SignedRequest apiClient;

    public LocalSyncStore(SignedRequest client, String accountId) {
        super();
        this.apiClient = client;
        this.accountId = accountId;
    }

    /**
     * Reports the current lastVersion in a one-entry map, under this instance's monitor so it does
     * not interleave with a sync that updates that field.
     */
    final void reportVersion() {
        synchronized (this) {
            HashMap<String, Object> map =
                    new HashMap<String, Object>(1);
            map.put(StringDecoder.decode(""), lastVersion);
            apiClient.reportMap(StringDecoder.decode(""), StringDecoder.decode(""), map);
        }
    }

    public void enqueueQuery(String key, QueryCallback callback) {
        // The key and callback travel in message 101, so the query runs when the handler processes
        // the message, not in the caller.
        handler
                .obtainMessage(101, new QueryRequest(key, callback))
                .sendToTarget();
    }

    private void clearAccount(SQLiteDatabase db) {
        String[] whereArgs = new String[]{accountId};
        db.delete(StringDecoder.decode(""), StringDecoder.decode(""), whereArgs);
    }

    /**
     * pos is the item's index in the server list, so removals leave gaps: adds at indexes 0 and 2
     * around a removal at 1 store positions 0 and 2.
     */
    private void insertItem(String key, int pos, SQLiteDatabase db) {
        ContentValues values = new ContentValues(3);
        values.put(StringDecoder.decode(""), accountId);
        values.put(StringDecoder.decode(""), key);
        values.put(StringDecoder.decode(""), pos);
        db.insert(StringDecoder.decode(""), null, values);
    }

    private void removeItem(String key, SQLiteDatabase db) {
        String[] whereArgs = new String[]{accountId, key};
        db.delete(StringDecoder.decode(""),
                StringDecoder.decode(""), whereArgs);
    }

    /**
     * When no row exists for the account, lastVersion and lastSyncTime keep their current values.
     */
    private void loadState(SQLiteDatabase db) {
        String[] columns = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        String[] whereArgs = new String[]{accountId};
        Cursor cursor = db.query(StringDecoder.decode(""), columns,
                StringDecoder.decode(""), whereArgs, null, null, null);
        if (cursor.moveToNext()) {
            lastVersion = cursor.getInt(0);
            lastSyncTime = cursor.getLong(1);
        }
        cursor.close();
    }

    private void saveState(int version, long lastSync, SQLiteDatabase db) {
        ContentValues values = new ContentValues(3);
        values.put(StringDecoder.decode(""), accountId);
        values.put(StringDecoder.decode(""), version);
        values.put(StringDecoder.decode(""), lastSync);
        db.replace(StringDecoder.decode(""), null, values);
    }

    @Override
    protected int getRequestType() {
        synchronized (this) {
            SQLiteDatabase db = DatabaseManager.getWritableDatabase();
            loadState(db);
            // Default period is 43,200,000 ms; with lastSyncTime 1,000,000 a sync becomes due once
            // now exceeds 44,200,000.
            long period = 43200000;
            AdConfig config = ServerApi.getConfig();
            if (config != null) {
                period = config.syncInterval;
            }
            long now = System.currentTimeMillis();
            // Sync only when the interval has passed and not more often than every 5 seconds
            if (lastSyncTime + period < now
                    && now - lastCheckTime > 5000) {
                lastCheckTime = System.currentTimeMillis();
                HashMap<String, String> params =
                        new HashMap<String, String>(1);
                if (lastVersion >= 0) {
                    params.put(StringDecoder.decode(""),
                            String.valueOf(lastVersion));
                }
                // These holders are passed to SyncCallback so its results can be read here after
                // the wait; resultCode starts at -1, which fails the == 0 check below.
                AtomicBoolean finished = new AtomicBoolean(false);
                int[] resultCode = new int[]{-1};
                ResultList[] resultList = new ResultList[]{null};
                SyncCallback callback =
                        new SyncCallback(this, Task.ResponseHandler.BACKGROUND,
                                resultCode, resultList, finished);
                apiClient.getWithParams(StringDecoder.decode(""), params, callback);
                // Wait for the callback, at most 15 seconds
                synchronized (this) {
                    if (!finished.get()) {
                        try {
                            // wait releases the monitor held by the enclosing synchronized blocks
                            // so another thread can enter to notify; after 15 seconds or an
                            // interrupt the code reads whatever the holders contain.
                            wait(15000);
                        } catch (InterruptedException error) {
                            error.printStackTrace();
                        }
                    }
                }
                if (resultCode[0] == 0) {
                    ResultList result = resultList[0];
                    if (result != null) {
                        db.beginTransaction();
                        try {
                            // The result's code is taken as the list version, and changes apply
                            // only when it is newer than the loaded one.
                            int newVersion = result.getCode();
                            if (newVersion > lastVersion) {
                                ArrayList<ListItem> items = result.getItems();
                                if (items != null && items.size() > 0) {
                                    // When more data is signalled, the account's rows are deleted
                                    // first, so this batch replaces the stored list instead of
                                    // patching it.
                                    if (result.isHasMore()) {
                                        clearAccount(db);
                                    }
                                    // Flag 0 adds the item, flag 1 removes it
                                    for (int i = 0; i < items.size(); ++i) {
                                        ListItem item = items.get(i);
                                        String key = item.getName();
                                        int flag = item.getPosition();
                                        if (flag == 0) {
                                            insertItem(key, i, db);
                                        } else if (flag == 1) {
                                            removeItem(key, db);
                                        }
                                    }
                                    // A failed version report is printed and ignored so the local
                                    // changes still commit.
                                    try {
                                        HashMap<String, Object> map =
                                                new HashMap<String, Object>();
                                        map.put(StringDecoder.decode(""), newVersion);
                                        apiClient.reportMap(StringDecoder.decode(""),
                                                StringDecoder.decode(""), map);
                                    } catch (Exception error) {
                                        error.printStackTrace();
                                    }
                                    lastVersion = newVersion;
                                    synchronized (this) {
                                        notifyAll();
                                    }
                                }
                            }
                            // Runs for every successful reply, even when the version did not
                            // advance, so the stored sync time restarts the interval.
                            saveState(newVersion, System.currentTimeMillis(), db);
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Without setTransactionSuccessful the transaction rolls back here,
                            // discarding the inserts, deletes and saved state together.
                            db.endTransaction();
                        }
                    }
                }
            }
            // Returns 0 whether or not a sync happened or succeeded.
            return 0;
        }
    }

    @Override
    protected String getErrorMessage(int requestType) {
        return null;
    }

    @Override
    protected void handleMessage(int what, Message message) {
        // The cast sits outside the try and ignores what, so every message reaching here must
        // carry a QueryRequest.
        QueryRequest request = (QueryRequest) message.obj;
        try {
            Cursor cursor =
                    DatabaseManager.getReadableDatabase().query(StringDecoder.decode(""),
                            new String[]{StringDecoder.decode("")},
                            StringDecoder.decode(""), new String[]{accountId, request.key}, null, null, null);
            // Any matching row counts as present; query errors report false, so the callback is
            // answered either way.
            boolean exist = cursor.getCount() > 0;
            cursor.close();
            request.callback.onResult(exist);
        } catch (Exception error) {
            error.printStackTrace();
            request.callback.onResult(false);
        }
    }

    private class QueryRequest {
        private final String key;
        private final QueryCallback callback;

        QueryRequest(String key, QueryCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }
}
