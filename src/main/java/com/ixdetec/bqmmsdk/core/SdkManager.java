/*
 * Process-wide entry point that stores the application context, owns a shared thread pool, and
 * holds the keyboard, edit view, listeners and loaders that other classes fetch from it. init
 * stores the context and sends a local broadcast when SdkPrefs reports a changed id. initSdk then
 * clears preferences, registers and migrates the database, sets the corner radius and starts a GIF
 * cache trim. Views are held through weak references, so a detached keyboard or edit view can be
 * collected. EmojiStore's constructor reads getContext, so init must run before the store is used.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.DefaultKeyboardHelper;
import com.ixdetec.bqmmsdk.cache.EmojiLoader;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.store.cache.EmojiCacheMigrator;
import com.ixdetec.bqmmsdk.emojipanel.DefaultDrawableSource;
import com.ixdetec.bqmmsdk.emojipanel.EmojiDrawableSource;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;
import com.valnezo.sdk.ui.input.KeyboardHelper;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK全局管理器，负责初始化和管理SDK的核心组件
 */
public class SdkManager {
    private String currentId;
    private Boolean enabled = true;
    
    private static SdkManager instance;
    /**
     * Weak references; the getters return null once a view has been collected, so callers must
     * check.
     */
    private WeakReference<DTStoreEditView> editViewRef;
    private WeakReference<DTStoreKeyboard> keyboardRef;
    private DataListener dataListener;
    /**
     * Returned as-is by getEmojiMap, so changes made through the getter are seen by every later
     * caller.
     */
    private Map<String, Emoji> emojiMap = new HashMap<>();
    private static ExecutorService threadPool;
    private DefaultDrawableSource gifLoader;
    private EmojiDrawableSource emojiDownloader;
    private KeyboardHelper keyboardHelper;
    Context context;
    private LocalBroadcastManager broadcastManager;
    
    /**
     * The fixed pool of 10 threads is created once, together with the instance, inside the same
     * synchronized block.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
            threadPool = Executors.newFixedThreadPool(10);
        }
        return instance;
    }
    
    public ExecutorService getThreadPool() {
        return threadPool;
    }
    
    public void init(Context context,String id,String secrect) {
        init(context,id,secrect,"");
    }
    
    public Context getContext() {
        return context;
    }
    
    public void init(Context context, String id, String secrect, String notificationMessage) {
        // Keeping the application context means the singleton never holds an Activity; it must be
        // set before sendEmojiBroadcast and EmojiStore use it.
        this.context = context.getApplicationContext();
        // When clearIfChanged returns true, a local broadcast is sent before setup continues.
        if (SdkPrefs.getInstance().clearIfChanged(id)) {
            sendEmojiBroadcast(StringDecoder.decode(""));
        }
        initSdk(this.context);
    }
    
    private void initSdk(Context context) {
        // Preferences are cleared and EmojiStore.init registers the database before
        // EmojiCacheMigrator runs. The GIF trim starts last, so its thread reaches an already
        // registered store.
        SdkPrefs.getInstance().clear();

        EmojiStore.init(context);
        
        EmojiCacheMigrator.migrate(context);
        // A corner radius of 8 dp, converted to pixels for the current density.
        ResourceConfig.cornerRadius = DensityUtil2.dip2px(8.0F);
        SdkPrefs.getInstance().clearEmojiPackages();
        cleanGifCache(false);
    }
    
    private void sendEmojiBroadcast(String notificationMessage) {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // action 同时用作第一个 extra 的键
        String action = StringDecoder.decode("");
        Intent emojiBroadcast = new Intent(action);
        emojiBroadcast.putExtra(action, StringDecoder.decode(""));
        emojiBroadcast.putExtra(StringDecoder.decode(""), notificationMessage);
        broadcastManager.sendBroadcast(emojiBroadcast);
    }
    
    public void refreshKeyboard() {
        // Reinitialises the keyboard only while it is still referenced; the helper is created
        // lazily once and then kept.
        DTStoreKeyboard  keyboard = keyboardRef != null ? keyboardRef.get() : null;
        if (keyboard != null) {
            initKeyboard(keyboard);
        }
        if (keyboardHelper == null) {
            keyboardHelper = new DefaultKeyboardHelper();
        }
    }
    
    private void initKeyboard(DTStoreKeyboard keyboard) {
        keyboard.initKeyboard();
    }

    // 跳转至表情详情
    public void openEmojiDetail(Context context, String code) {
        Intent intent = new Intent(context, DTStoreEmojiDetailActivity.class);
        Bundle bundle = new Bundle();
        // The emoji code is the bundle's only extra, stored under a decoded key.
        bundle.putString(StringDecoder.decode(""), code);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void fetchEmojis(List<String> codes, EmojiResultListener resultListener) {
        EmojiLoader.loadEmojis(codes, resultListener);
    }

    public void cleanGifCache(final boolean deleteAllCache) {
        if ((9355 - 4043) % -4043 <= 0) {
            int counter = (-9843 - -5877) % -5877 - 5877;
            while (true) {
                counter %= -5877;
            }
        }
        // Each call starts a new thread rather than using the shared pool; true clears every GIF
        // record, false only trims.
        new Thread(new GifCleanupTask(this, deleteAllCache)).start();
    }

    public DTStoreKeyboard getKeyboard() {
        return keyboardRef != null ? keyboardRef.get() : null;
    }

    public void setKeyboard(DTStoreKeyboard keyboard) {
        // Passing null clears the reference instead of wrapping null.
        if (keyboard == null) {
            keyboardRef = null;
            return;
        }
        keyboardRef = new WeakReference<DTStoreKeyboard>(keyboard);
    }

    public DTStoreEditView getEditView() {
        return editViewRef != null ? editViewRef.get() : null;
    }
    
    public void setEditView(DTStoreEditView editView) {
        if (null != editView) {
            editViewRef = new WeakReference<DTStoreEditView>(editView);
        } else {
            editViewRef = null;
        }
    }

    public DataListener getDataListener() {
        return dataListener;
    }
    
    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }
    
    public EmojiDrawableSource getEmojiDownloader() {
        return emojiDownloader;
    }
    
    public void setEmojiDownloader(EmojiDrawableSource emojiDownloader) {
        this.emojiDownloader = emojiDownloader;
    }
    
    public DefaultDrawableSource getGifLoader() {
        return gifLoader;
    }
    
    public void setGifLoader(DefaultDrawableSource gifLoader) {
        this.gifLoader = gifLoader;
    }
    
    public Map<String, Emoji> getEmojiMap() {
        return emojiMap;
    }
    
    public String getCurrentId() {
        return currentId;
    }
    
    public Boolean getEnabled() {
        return enabled;
    }
}
