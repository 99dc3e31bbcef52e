/*
 * Keeps the ordered list of installed emoji packages and a second, server-side package list, both
 * restored from preferences and the local store when the singleton is built. A fetch runs
 * fetchServerPackages, PackageFetchCallback, FetchTask on the work thread, downloadPackages,
 * DownloadCallback, FetchResultListener and applyFetchedPackages. That last step only stages its
 * results in the pending fields, which commitPending swaps in before notifying observers. Local
 * broadcasts add or remove packages in place. Each change to the live or staged list rewrites the
 * guid order in SdkPrefs.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnezo.store.callback.DetailApi;
import com.valnezo.store.callback.PendingApi;
import com.valnezo.store.model.Article;
import com.valnezo.store.model.Feed;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.cache.StorageUtils;
import com.ixdetec.bqmmsdk.cache.WorkThread;
import com.ixdetec.bqmmsdk.imageloader.ImageLoader;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manages the list of emoji packages and notifies observers when it changes.
 */
public class EmojiPackageManager extends Observable {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EmojiPackageManager instance;

    /**
     * Live ordered list; getPackages hands out copies of it, while setPackages and the receiver
     * change it directly.
     */
    private List<EmojiPackage> packages;
    /**
     * Staged list built by applyFetchedPackages and kept in step by setPackages and the receiver;
     * null when nothing is staged.
     */
    private List<EmojiPackage> pendingPackages;
    /**
     * Server-side list restored in loadPackages; each entry carries a downstate that
     * getServerPackages filters on. It may be null.
     */
    private List<EmojiPackage> serverPackages;
    /**
     * Staged by applyFetchedPackages and moved into serverPackages by commitPending.
     */
    private List<EmojiPackage> pendingServerPackages;
    /**
     * Set before a request goes out and cleared by PackageFetchCallback, so overlapping fetches
     * are skipped.
     */
    Boolean fetching = false;

    private LocalBroadcastManager broadcastManager;
    private ChangeReceiver receiver;
    private IntentFilter filter;

    /**
     * The first call builds the instance, which reads the store and preferences and registers the
     * receiver, so SdkManager must already have a context.
     */
    public static EmojiPackageManager getInstance() {
        if (instance == null) {
            synchronized (EmojiPackageManager.class) {
                if (instance == null) {
                    instance = new EmojiPackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Packages load before the receiver is registered, so a broadcast never finds the packages
     * list null.
     */
    private EmojiPackageManager() {
        loadPackages();
        registerReceiver();
    }

    @Override
    protected void finalize() throws Throwable {
        unregisterReceiver();
        super.finalize();
    }

    /**
     * Builds packages in one of three ways. A saved guid list picks and orders cached packages and
     * loads their emojis; otherwise a JSON guid string orders them; otherwise the cache order is
     * reversed. For example, a guid list [b,a] with cache [a,b,c] gives [b,a], and c is dropped.
     */
    private void loadPackages() {
        // load cached guid list
        List<String> guidList = SdkPrefs.getInstance().getSavedStringList();
        EmojiStore store = EmojiStore.getInstance();
        // get all cached packages
        List<EmojiPackage> result = store.getEmojiPackages();
        if (result == null) {
            result = new ArrayList<>();
        }
        if (guidList != null) {
            List<EmojiPackage> packageWithEmojis = new ArrayList<>();
            for (int i = 0; i < guidList.size(); i++) {
                String guid = guidList.get(i);
                for (int j = 0; j < result.size(); j++) {
                    EmojiPackage pkg = result.get(j);
                    if (guid.equals(pkg.getGuid())) {
                        pkg.setEmojis(store.getEmojisByPackage(pkg.getGuid()));
                        packageWithEmojis.add(pkg);
                        break;
                    }
                }
            }
            this.packages = packageWithEmojis;
        } else {
            // Packages whose guid is missing from the JSON array are dropped: ["c","a"] over cache
            // [a,b,c] gives [c,a].
            String guidsString = SdkPrefs.getInstance().getString();
            if (!TextUtils.isEmpty(guidsString)) {
                // restore the saved order of the cached packages
                List<String> guidCache = null;
                // Both parse steps run before any removal, so on a JSONException result is still
                // the untouched cache.
                try {
                    JSONArray jsonArray = new JSONArray(guidsString);
                    guidCache = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        guidCache.add(jsonArray.getString(i));
                    }
                    List<EmojiPackage> sortedPackages = new ArrayList<>();
                    for (int i = 0; i < guidCache.size(); i++) {
                        for(int j = 0; j < result.size(); j++) {
                            if (guidCache.get(i).equals(result.get(j).getGuid())) {
                                sortedPackages.add(result.get(j));
                                // The match is removed so a guid listed twice cannot add the same
                                // package twice.
                                result.remove(j);
                                break;
                            }
                        }
                    }
                    result = sortedPackages;
                } catch (JSONException e) {
                    // invalid json: keep the cached order
                }
            } else {
                // no saved order: use the cached packages in reverse order
                Collections.reverse(result);
            }
            this.packages = result;
        }
        // Must follow the assignment of packages, because addDefaultPackage iterates it.
        addDefaultPackage();
        List<EmojiPackage> packList = SdkPrefs.getInstance().getEmojiPackages();
        if (null != packList) {
            for (EmojiPackage emojiPackage : packList) {
                // Each saved server package starts with one decoded downstate, and it is replaced
                // when the guid appears in result. In the guid-list branch, result is the whole
                // cache rather than the filtered packages.
                emojiPackage.setDownstate(StringDecoder.decode(""));
                for (EmojiPackage emoji : result
                ) {
                    if (emoji.getGuid().equals(emojiPackage.getGuid())) {
                        emojiPackage.setDownstate(StringDecoder.decode(""));
                        break;
                    }
                }
            }
        }
        // Stays null when preferences hold no saved server packages; filterDownloaded treats null
        // as empty.
        serverPackages = packList;
    }

    /**
     * The locale key picks whether the default package is fetched or loaded. The default is
     * appended only when its guid is neither in packages nor in the getStringList guids.
     */
    private void addDefaultPackage() {
        EmojiStore store = EmojiStore.getInstance();
        // add the default package unless it is already in the list or in the kept guid list
        String key = LocaleProvider.getLocaleKey();
        EmojiPackage defaultPackage;
        if (StringDecoder.decode("").equals(key)) {
            defaultPackage = EmojiPackageParser.fetchEmojiPackage();
        } else {
            defaultPackage = EmojiPackageParser.loadEmojiPackage();
        }
        boolean hasDefault = false; // whether the result already have default package
        boolean isNewDefault = false; // whether the kept guid list already have default package
        for (EmojiPackage pkg : packages) {
            // Reloads emojis for every package, including those already loaded in the guid-list
            // branch of loadPackages.
            pkg.setEmojis(store.getEmojisByPackage(pkg.getGuid()));
            if (TextUtils.equals(pkg.getGuid(), defaultPackage.getGuid())) {
                hasDefault = true;
            }
        }
        List<String> guidList = SdkPrefs.getInstance().getStringList();
        if (guidList != null && guidList.size() > 0) {
            isNewDefault = false;
            for (int i = 0; i < guidList.size(); i++) {
                if (guidList.get(i).equals(defaultPackage.getGuid())) {
                    isNewDefault = true;
                }
            }
        }
        // Example: default guid d, packages [a], getStringList [d] gives no append; an empty
        // getStringList gives [a,d].
        if (!hasDefault) {
            if (!isNewDefault) {
                packages.add(defaultPackage);
            }
        }
        // The order is written even when nothing was appended.
        saveGuidOrder(packages);
    }

    public void fetchServerPackages() {
        if (fetching) {
            return;
        }
        long expired = SdkPrefs.getInstance().getExpireTime();
        // A request goes out only when the stored expire time is earlier than now.
        if (expired < System.currentTimeMillis()) {
            fetching = true;
            PendingApi api = new PendingApi();
            api.fetchPending(new PackageFetchCallback(this));
        }
    }

    /**
     * The result argument is the list FetchTask parsed from the feeds; l holds the packages from
     * the detail download. New packages in l go to the front of a copy of packages, except those
     * listed in getStringList or already present. Every result entry gets one downstate if its
     * guid is in that list and the other if not. Nothing becomes visible until commitPending.
     */
    final void applyFetchedPackages(List<EmojiPackage> result, List<EmojiPackage> l) {
        String decode = StringDecoder.decode("");
        String decode2 = StringDecoder.decode("");
        List<EmojiPackage> pendingList = null;
        if (l != null && l.size() > 0) {
            pendingList = new ArrayList<>();
            pendingList.addAll(packages); // add original packages
            List<String> guidCache = SdkPrefs.getInstance().getStringList();
            // Iterating backwards with inserts at index 0 keeps l's order: l=[x,y] with packages
            // [a] gives [x,y,a].
            for (int i = l.size() - 1; i >= 0; i--) { // reverse order so that each one is inserted at the front
                EmojiPackage newPkg = l.get(i);
                // if this package has just removed by the user
                boolean foundRemoved = true;
                if (guidCache != null) {
                    for (String removed : guidCache
                            ) {
                        if (removed.equals(newPkg.getGuid())) {
                            foundRemoved = false;
                            break;
                        }
                    }
                }
                if (foundRemoved) {
                    // skip if this package has been added before
                    boolean shouldAdd = true;
                    // Checks against live packages, not the list being built.
                    for (EmojiPackage pkg : packages) {
                        if (pkg.getGuid().equals(newPkg.getGuid())) {
                            shouldAdd = false;
                            break;
                        }
                    }
                    if (shouldAdd) {
                        pendingList.add(0, newPkg);
                    }
                }
            }
            pendingPackages = pendingList;
            // The staged order is saved at once, before any commit.
            saveGuidOrder(pendingList);
            for (EmojiPackage pkg : result
            ) {
                pkg.setDownstate(decode2);
                for (EmojiPackage emojiPackage : pendingList
                ) {
                    if (pkg.getGuid().equals(emojiPackage.getGuid())) {
                        pkg.setDownstate(decode);
                        break;
                    }
                }
            }
        } else {
            // With no downloaded packages, pendingPackages keeps its previous value and downstates
            // are matched against live packages.
            for (EmojiPackage pkg : result
            ) {
                pkg.setDownstate(decode2);
                for (EmojiPackage emojiPackage : packages
                ) {
                    if (pkg.getGuid().equals(emojiPackage.getGuid())) {
                        pkg.setDownstate(decode);
                        break;
                    }
                }
            }
        }

        pendingServerPackages = result;
    }

    /**
     * Writes the guids in list order, replacing the stored list.
     */
    private void saveGuidOrder(List<EmojiPackage> list) {
        List<String> orderedGuidList = new ArrayList<>(list.size());
        for (EmojiPackage pkg : list) {
            orderedGuidList.add(pkg.getGuid());
        }
        SdkPrefs.getInstance().putStringList(orderedGuidList);
    }

    /**
     * Swaps in whichever lists are staged; observers are notified only if at least one was.
     */
    public void commitPending() {
        boolean changed = false;
        if (pendingServerPackages != null) {
            serverPackages = pendingServerPackages;
            pendingServerPackages = null;
            changed = true;
        }
        if (pendingPackages != null) {
            packages = pendingPackages;
            pendingPackages = null;
            changed = true;
        }

        if (changed) {
            setChanged();
            notifyObservers();
        }
    }

    /***
     * Returns a copy of the package list.
     *
     * @return package list
     */
    public List<EmojiPackage> getPackages() {
        // Shallow copy: callers cannot reorder the live list, but the package objects are shared.
        return new ArrayList<>(packages);
    }

    /**
     * Replaces the live list. If a list is staged, it is rebuilt as its entries not in list,
     * followed by list, so a later commit keeps both. Example: staged [x,a,b] with list [b,a]
     * gives [x,b,a]. Observers are always notified.
     */
    public void setPackages(List<EmojiPackage> list) {

        if (pendingPackages != null) {
            List<EmojiPackage> newList = new ArrayList<>();
            for (int i = 0; i < pendingPackages.size(); i++) {
                EmojiPackage pendingPackage = pendingPackages.get(i);
                boolean shouldRemove = false;
                for (EmojiPackage source : list
                ) {
                    if (pendingPackage.getGuid().equals(source.getGuid())) {
                        shouldRemove = true;
                        break;
                    }
                }
                if (!shouldRemove) {
                    newList.add(pendingPackage);
                }
            }
            newList.addAll(list);
            pendingPackages = newList;
            saveGuidOrder(newList);
        } else {
            saveGuidOrder(list);
        }
        // The caller's list is stored without a copy, so later edits to it change the manager's
        // list.
        packages = list;
        setChanged();
        notifyObservers();
    }

    public List<EmojiPackage> getServerPackages() {
        return filterDownloaded(serverPackages);
    }

    /**
     * Keeps entries whose downstate equals one decoded constant. Null or empty input gives null,
     * not an empty list.
     */
    private List<EmojiPackage> filterDownloaded(List<EmojiPackage> result) {
        List<EmojiPackage> list = result;
        if (hasItems(list)) {
            list = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getDownstate().equals(StringDecoder.decode(""))) {
                    list.add(result.get(i));
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    private <T> boolean hasItems(List<T> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent inside this app are received.
     */
    public void registerReceiver() {
        filter = new IntentFilter();
        String actionName = StringDecoder.decode("");

        filter.addAction(actionName);
        receiver = new ChangeReceiver();
        Context context = SdkManager.getInstance().getContext();
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        // Guards against a call made before registerReceiver ran.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Runs on the work thread. Each feed is sorted by its note tag into the list stored as server
     * packages or the list of guids to download. Every run saves the stored list, when one was
     * found, and the expire time, even if no download starts or the download fails.
     */
    class FetchTask implements Runnable {
        /**
         * Exposes the outer manager so FetchResultListener can reach applyFetchedPackages.
         */
        final EmojiPackageManager manager = EmojiPackageManager.this;
        private List<Feed> responses;
        private long requestTime;

        FetchTask(List<Feed> responses, long requestTime) {
            this.responses = responses;
            this.requestTime = requestTime;
        }

        @Override
        public void run() {
            List<EmojiPackage> server = null;
            List<EmojiPackage> local = null;

            // When several feeds carry the same tag, the last one wins.
            for (Feed feed : responses) {

                String tag = feed.getNote();
                if (StringDecoder.decode("").equals(tag)) {
                    List<Article> articles = feed.getItems();
                    local = BeanConverter.toEmojiPackageList(SdkManager.getInstance().getContext(), articles);
                } else {
                    if (StringDecoder.decode("").equals(feed.getNote())) {
                        List<Article> articles = feed.getItems();
                        server = BeanConverter.toEmojiPackageList(SdkManager.getInstance().getContext(), articles);
                    }
                }
            }
            if (server != null && server.size() > 0) {
                List<String> guidList = new ArrayList<>(server.size());
                for (EmojiPackage pkg : server) {
                    guidList.add(pkg.getGuid());
                }
                String guidString = "";
                // Joins guids with a decoded separator and none after the last: [a,b,c] gives a,
                // sep, b, sep, c.
                for (int i = 0; i < guidList.size(); i++) {
                    if (i != guidList.size() - 1) {
                        guidString = guidString + guidList.get(i) + StringDecoder.decode("");
                    } else {
                        guidString = guidString + guidList.get(i);
                    }
                }
                // Only feeds with at least one guid start a download; the parsed list rides along
                // to applyFetchedPackages.
                downloadPackages(guidString, SdkManager.getInstance().getContext(), new FetchResultListener(this, local));
            }
            if (local != null) {
                SdkPrefs.getInstance().putEmojiPackages(local);
            }
            SdkPrefs.getInstance().putExpireTime(requestTime);
        }
    }

    /**
     * Saves each package and then its emojis, last package first; getEmojis must not be null. The
     * image loader is refreshed after all are saved.
     */
    private void saveEmojis(List<EmojiPackage> packages) {
        EmojiStore store = EmojiStore.getInstance();
        for (int i = packages.size() - 1; i >= 0; i--) {
            EmojiPackage pkg = packages.get(i);
            store.saveEmojiPackage(pkg);
            for (int j = 0; j < pkg.getEmojis().size(); j++) {
                store.saveEmoji(pkg.getEmojis().get(j));
            }
        }
        ImageLoader.getInstance().refresh();
    }

    /**
     * Posted by DownloadCallback to store downloaded packages off the caller's thread; a null list
     * is ignored.
     */
    class SaveTask implements Runnable {

        private List<EmojiPackage> packages;

        SaveTask(List<EmojiPackage> packages) {
            this.packages = packages;
        }

        @Override
        public void run() {
            if (packages != null) {
                saveEmojis(packages);
            }
        }
    }

    /**
     * Reads a type and a target extra from one action. A matching type together with a target
     * selects one of four branches: add a package, remove one, clear and refetch the server list,
     * or re-add the default. Observers are notified only when changed is set.
     */
    private class ChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String broadCastName = StringDecoder.decode("");
            String packageData = StringDecoder.decode("");
            String familiesData = StringDecoder.decode("");
            if (action.equals(broadCastName)) {
                String type = intent.getStringExtra(broadCastName);
                String targetData = intent.getStringExtra(StringDecoder.decode(""));
                boolean changed = false;
                String downstate = StringDecoder.decode("");

                // a package was added
                if (type.equals(downstate) && targetData.equals(StringDecoder.decode(""))) {
                    EmojiPackage object = (EmojiPackage) intent.getSerializableExtra(familiesData);
                    String guid = intent.getStringExtra(packageData);
                    if (object != null) {
                        guid = object.getGuid();
                    } else if (TextUtils.equals(guid, StringDecoder.decode(""))) {
                        guid = null;
                        changed = true;
                    }
                    if (guid != null) {
                        // if the package has already existed in the package list
                        boolean hasExisted = false;
                        for (EmojiPackage pkg : packages
                        ) {
                            if (pkg.getGuid().equals(guid)) {
                                hasExisted = true;
                                break;
                            }
                        }
                        // update the state in the server list
                        if (hasItems(serverPackages)) {
                            for (EmojiPackage pkg : serverPackages
                            ) {
                                if (pkg.getGuid().equals(guid)) {
                                    pkg.setDownstate(downstate);
                                    changed = true;
                                    break;
                                }
                            }
                        }

                        // A new package goes to the front of the live list. When a list is staged,
                        // the package moves to its front too and that order is saved, so a later
                        // commit does not lose it.
                        if (!hasExisted && object != null) {
                            packages.add(0, object);
                            changed = true;
                            if (pendingPackages != null) {
                                for (int i = 0; i < pendingPackages.size(); i++) {
                                    if (pendingPackages.get(i).getGuid().equals(guid)) {
                                        pendingPackages.remove(i);
                                        break;
                                    }
                                }
                                pendingPackages.add(0, object);
                                saveGuidOrder(pendingPackages);
                            } else {
                                saveGuidOrder(packages);
                            }
                        }
                    }
                } else if (type.equals(downstate) && targetData.equals(StringDecoder.decode(""))) {
                    EmojiPackage object = (EmojiPackage) intent.getSerializableExtra(familiesData);
                    String guid = intent.getStringExtra(packageData);
                    if (object != null) {
                        guid = object.getGuid();
                    }
                    if (guid != null) {
                        // Reset so only a real removal or server-state change notifies.
                        changed = false;
                        for (int i = 0; i < packages.size(); i++) {
                            if (packages.get(i).getGuid().equals(guid)) {
                                packages.remove(i);
                                changed = true;
                                break;
                            }
                        }
                        if (hasItems(serverPackages)) {
                            for (EmojiPackage pkg : serverPackages
                            ) {
                                if (pkg.getGuid().equals(guid)) {
                                    pkg.setDownstate(StringDecoder.decode(""));
                                    changed = true;
                                    break;
                                }
                            }
                        }
                        // The guid is dropped from the staged list as well; the saved order
                        // follows the staged list when one exists.
                        if (pendingPackages != null) {
                            for (int i = 0; i < pendingPackages.size(); i++) {
                                if (pendingPackages.get(i).getGuid().equals(guid)) {
                                    pendingPackages.remove(i);
                                    break;
                                }
                            }
                            saveGuidOrder(pendingPackages);
                        } else {
                            saveGuidOrder(packages);
                        }
                    }
                } else if (type.equals(downstate) && targetData.equals(StringDecoder.decode(""))) {
                    // Cleared in place before refetching; if a fetch is already running or the
                    // expire time has not passed, the list stays empty.
                    serverPackages.clear();
                    fetchServerPackages();
                } else if (type.equals(downstate) && targetData.equals(StringDecoder.decode(""))) {
                    // Does not set changed, so observers are not notified of a re-added default.
                    addDefaultPackage();
                }

                if (changed) {
                    setChanged();
                    notifyObservers();
                }
            }
        }
    }

    private void downloadPackages(String storeUids, Context context, Listener callback) {
        // Returns silently when storage is low, so the listener is never called and nothing is
        // staged.
        if (StorageUtils.isStorageLow()) {
            return;
        }
        DetailApi api = new DetailApi();
        api.fetchDetails(storeUids, new DownloadCallback(this, context, callback));
    }

    /**
     * Receives the packages converted from one detail download.
     */
    interface Listener {
        void onLoaded(List<EmojiPackage> packages);
    }
}
