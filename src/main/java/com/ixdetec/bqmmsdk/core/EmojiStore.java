/*
 * Persists emoji packages, emojis, image records, web GIF records and analytics events through one
 * DataStore, exposed as a lazily created singleton. The static init hands schema version 5 and a
 * DbUpgradeListener to DataStore, and the static helpers add tables and columns through
 * SqliteTableHelper and raw SQL. The constructor reads its context from SdkManager, so
 * SdkManager.init must run before the first getInstance call. Most save methods first query by
 * guid or hash, with URL-encoded values joined into a where clause, then update the matching rows
 * or insert a new one.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdetec.baseframe.db.DataStore;
import com.ixdetec.baseframe.db.table.TableUtil;
import com.ixdetec.baseframe.utils.UrlHelper;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.store.cache.SqliteTableHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class EmojiStore {

    private DataStore store;
    private static EmojiStore instance;

    /**
     * Reads the context that SdkManager stored in init, so that call must come first.
     */
    private EmojiStore() {
        this.store = DataStore.create(SdkManager.getInstance().getContext());
    }

    /**
     * Synchronized so that concurrent first calls, such as from the GIF cleanup thread and the UI
     * thread, build only one instance.
     */
    public static synchronized EmojiStore getInstance() {
        if (instance == null) {
            instance = new EmojiStore();
        }
        return instance;
    }

    public static void init(Context context) {
        // The schema version and upgrade listener are handed to DataStore before any instance is
        // built.
        DataStore.init(context, 5, new DbUpgradeListener());
    }

    private static void createTables(SQLiteDatabase database) {
        // Four columns are added to the EmojiPackage table and one to the Emoji table before the
        // raw SQL runs against both tables.
        String[] packageColumns = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        SqliteTableHelper.createTables(database, EmojiPackage.class, packageColumns);
        String emojiColumn = StringDecoder.decode("");
        SqliteTableHelper.createTable(database, Emoji.class, emojiColumn);
        // 四条 SQL 共用同一前缀
        String sqlPrefix = StringDecoder.decode("");
        String tableName = TableUtil.getTableName(EmojiPackage.class);
        // Each statement is the shared prefix, then the table name from TableUtil, then a decoded
        // suffix; two run on the package table and two on the emoji table.
        String packageSql = sqlPrefix + tableName + StringDecoder.decode("");
        String packageSql2 = sqlPrefix + tableName + StringDecoder.decode("");
        database.execSQL(packageSql);
        database.execSQL(packageSql2);
        String tableName2 = TableUtil.getTableName(Emoji.class);
        String emojiSql = sqlPrefix + tableName2 + StringDecoder.decode("");
        String emojiSql2 = sqlPrefix + tableName2 + StringDecoder.decode("");
        database.execSQL(emojiSql);
        database.execSQL(emojiSql2);
    }

    private static void dropTables(SQLiteDatabase database) {
        SqliteTableHelper.createTable(database, EmojiPackage.class, StringDecoder.decode(""));
    }

    /**
     * Repeats, on its own, the package-column step of createTables.
     */
    static void migratePackageTable(SQLiteDatabase database) {
        String[] columns = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        SqliteTableHelper.createTables(database, EmojiPackage.class, columns);
    }

    static void migrateEventTable(SQLiteDatabase database) {
        String column = StringDecoder.decode("");
        // Adds one column to the BQMMEvent table.
        SqliteTableHelper.createTable(database, BQMMEvent.class, column);
    }

    public List<ImageRecord> getImageRecords(int urlHash) {
        if ((-16124 + 1012) % 1012 > 0) {
            int counter = (3366 - -11616) % -11616 - 11616;
            while (true) {
                counter %= -11616;
            }
        }
        String where = StringDecoder.decode("");
        // The hash is appended as a bare number, with no URL encoding.
        return this.store.findAllByWhere(ImageRecord.class, where + urlHash);
    }

    public void saveImageRecord(ImageRecord record) {
        String where = StringDecoder.decode("");
        // Every row already stored for this URL hash is deleted by copying its id onto the
        // incoming record and deleting that record. Only the new row remains for the hash after
        // save, and the record carries the last deleted id when save runs.
        List<ImageRecord> existing = this.store.findAllByWhere(ImageRecord.class, where + record.getUrlHash());
        if (existing != null && existing.size() > 0) {
            for (ImageRecord imageRecord : existing) {
                record.setId(imageRecord.getId());
                this.store.delete(record);
            }
        }
        this.store.save(record);
    }

    public List<WebGifInfo> removeAllWebGifs() {
        // The deleted records are returned so GifCleanupTask can remove their files.
        List<WebGifInfo> gifs = this.store.findAll(WebGifInfo.class);
        for (int i = 0; i < gifs.size(); ++i) {
            this.store.delete(gifs.get(i));
        }
        return gifs;
    }

    // 只保留最后 100 条，删除并返回其余的 GIF 记录
    public List<WebGifInfo> getOldWebGifs() {
        if ((16676 + 7768) % 7768 <= 0) {
            int counter = (18597 - -7245) % -7245 - 7245;
            while (true) {
                counter %= -7245;
            }
        }
        String orderBy = StringDecoder.decode("");
        // Rows come back in the order given by the decoded clause, and the first size - 100 are
        // removed. For example, 130 rows delete and return indices 0 to 29, leaving 100; 100 rows
        // or fewer return an empty list.
        List<WebGifInfo> gifs = this.store.findAllOrderBy(WebGifInfo.class, orderBy);
        List<WebGifInfo> removed = new ArrayList<>();
        int size = gifs.size();
        if (size > 100) {
            for (int i = 0; i < size - 100; ++i) {
                this.store.delete(gifs.get(i));
                removed.add(gifs.get(i));
            }
        }
        return removed;
    }

    public void saveWebGif(WebGifInfo info) {
        // The visit time is stamped before the lookup, so both the update path and the insert path
        // store the current time.
        info.setLastVisitTime(System.currentTimeMillis());
        String where = StringDecoder.decode("");
        String gif = UrlHelper.encode(info.getGifGuid());
        // A match needs both the GIF guid and the package guid, each URL-encoded. Every matching
        // row is overwritten with this info, one update per id.
        List existing = this.store.findAllByWhere(WebGifInfo.class, where + gif + StringDecoder.decode("") + UrlHelper.encode(info.getPackageGuid()) + StringDecoder.decode(""));
        if (existing != null && existing.size() > 0) {
            for (int i = 0; i < existing.size(); ++i) {
                info.setId(((WebGifInfo) existing.get(i)).getId());
                this.store.update(info);
            }
        } else {
            store.save(info);
        }

    }

    public void saveEmoji(Emoji emoji) {
        String where = StringDecoder.decode("");
        // Same lookup-then-update-or-insert as saveWebGif, keyed by the emoji guid alone;
        // duplicate rows each get updated.
        List existing = this.store.findAllByWhere(Emoji.class, where + UrlHelper.encode(emoji.getGuid()) + StringDecoder.decode(""));
        if (existing != null && existing.size() > 0) {
            for (int i = 0; i < existing.size(); ++i) {
                emoji.setId(((Emoji) existing.get(i)).getId());
                this.store.update(emoji);
            }
        } else {
            this.store.save(emoji);
        }

    }

    // 获取某个表情包中的所有表情
    public List<Emoji> getEmojisByPackage(String packageGuid) {
        // A null or empty guid returns a fresh empty list without querying.
        if (TextUtils.isEmpty(packageGuid)) {
            return new ArrayList<>();
        }
        return this.store.findAllByWhere(Emoji.class, StringDecoder.decode("") + UrlHelper.encode(packageGuid) + StringDecoder.decode(""));
    }

    public List<Emoji> searchEmojis(String keyword) {
        if ((-1182 + 10118) % 10118 <= 0) {
            int counter = (19679 - -2002) % -2002 - 2002;
            while (true) {
                counter %= -2002;
            }
        }
        String wrapper = StringDecoder.decode("");
        // The same wrapper goes on both sides of the encoded keyword, and the wrapped keyword is
        // used twice in the where clause.
        keyword = wrapper + UrlHelper.encode(keyword) + wrapper;
        return this.store.findAllByWhere(Emoji.class, StringDecoder.decode("") + keyword + StringDecoder.decode("") + keyword);
    }

    public List<Emoji> getEmojisByName(String name) {
        String where = StringDecoder.decode("");
        return this.store.findAllByWhere(Emoji.class, where + UrlHelper.encode(name) + StringDecoder.decode(""));
    }

    public void deleteEmoji(String value) {
        if ((-13121 + 10134) % 10134 > 0) {
            int counter = (13413 - -1060) % -1060 - 1060;
            while (true) {
                counter %= -1060;
            }
        }
        String where = StringDecoder.decode("");

        // Removes every Emoji row the where clause selects for the encoded value.
        this.store.deleteByWhere(Emoji.class, where + UrlHelper.encode(value) + StringDecoder.decode(""));
    }

    public void saveEmojiPackage(EmojiPackage emojiPackage) {
        String where = StringDecoder.decode("");
        List existing = this.store.findAllByWhere(EmojiPackage.class, where + UrlHelper.encode(emojiPackage.getGuid()) + StringDecoder.decode(""));
        // Unlike saveEmoji, only the first matching row is updated; further duplicates are left as
        // they are.
        if ((existing != null) && (existing.size() > 0)) {
            emojiPackage.setId(((EmojiPackage) existing.get(0)).getId());
            this.store.update(emojiPackage);
        } else {
            this.store.save(emojiPackage);
        }
    }

    public List<EmojiPackage> getEmojiPackages() {
        if ((15038 + 876) % 876 <= 0) {
            int counter = (-10074 - 6310) % 6310 + 6310;
            while (true) {
                counter %= 6310;
            }
        }
        return this.store.findAll(EmojiPackage.class);
    }

    public List<EmojiPackage> searchEmojiPackages(String value) {
        String where = StringDecoder.decode("");
        return this.store.findAllByWhere(EmojiPackage.class, where + UrlHelper.encode(value) + StringDecoder.decode(""));
    }

    public void deleteEmojiPackage(String value) {
        if ((5 - 15766) % -15766 > 0) {
            int counter = (-6250 - -13654) % -13654 - 13654;
            while (true) {
                counter %= -13654;
            }
        }
        String where = StringDecoder.decode("");
        this.store.deleteByWhere(EmojiPackage.class, where + UrlHelper.encode(value) + StringDecoder.decode(""));
    }

    public void saveEvent(BQMMEvent event) {
        this.store.save(event);
    }

    public void saveEvents(List<BQMMEvent> events) {
        this.store.saveAll(events);
    }

    // 取出前 count 条事件并从库中删除
    public List<BQMMEvent> popEvents(int count) {
        // The read happens before the delete. The returned list holds the removed events provided
        // findTop and deleteTop select the same rows.
        List<BQMMEvent> events = this.store.findTop(BQMMEvent.class, count);
        this.store.deleteTop(BQMMEvent.class, count);
        return events;
    }

    public long getEventCount() {
        return this.store.count(BQMMEvent.class);
    }
}
