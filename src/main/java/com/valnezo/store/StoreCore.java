/*
 * A single StoreCore instance runs store work on the WorkerHandler's thread: static methods post
 * message 201 to reset, or message 202 carrying a Runnable, and handleMessage dispatches both when
 * the request type is 0. The instance holds the shared state: the application context from init, a
 * repository created on demand, the send-message listener, and flags for whether a keyboard and an
 * edit view have been bound. init must run before getStore, because StoreRepository is built from
 * appContext. The keyboard is refreshed only after both bind methods have run.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.valnezo.a.api.http.WorkerHandler;
import com.valnezo.core.stats.dispatch.LogEvent;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.SdkEnvironment;
import com.valnezo.sdk.callback.DtCallback;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.collection.ResourceIds;
import com.valnezo.store.data.StoreRepository;
import com.valnezo.store.input.InputBinder;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.config.DTStoreDefaultCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.StoreWidgets;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.core.DataListener;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class StoreCore extends WorkerHandler {
	/**
	 * Every static method below goes through this one eagerly created instance.
	 */
	static final StoreCore instance = new StoreCore();
	private Context appContext;
	/**
	 * Created on demand by getStore and set to null by resetState.
	 */
	StoreRepository store;
	private DtCallback dtCallback = new StoreCallback(this);
	private DataListener stickerListener = new StoreStickerListener(this);
	/**
	 * Read by StoreStickerListener when a sticker is sent; while it is null, sent stickers reach
	 * no one.
	 */
	DTStoreSendMessageListener sendMessageListener;
	/**
	 * These flags are set only by the bind methods and are not cleared by resetState.
	 */
	private boolean editViewAttached = false, keyboardAttached = false;

	/**
	 * appContext is stored first so that later getStore calls can build the repository. SdkManager
	 * is initialised with the appId and appKey read from ValnezoSdkCore after its own init has
	 * run.
	 */
	static void init(Context context, String appId, String apiKey) {
		instance.appContext = context;
		ValnezoSdkCore.init(context, appId, apiKey);
		ResourceIds.init(context);
		DTImageView.setDefaultConfig(new StoreSizeProvider());
		ValnezoSdkCore.setColorProvider(new StoreColorProvider(context));
		SdkManager.getInstance().init(context, ValnezoSdkCore.appId, ValnezoSdkCore.appKey);
		SdkManager.getInstance().setDataListener(instance.stickerListener);
		ValnezoSdkCore.setCallback(instance.dtCallback);
	}

	static Context getContext() {
		return instance.appContext;
	}

	static DTStoreCollectionManagerConfigProvider collectionConfigProvider = new DTStoreDefaultCollectionManagerConfigProvider();

	public static DTStoreCollectionManagerConfigProvider getCollectionConfigProvider() {
		return collectionConfigProvider;
	}

	/* 设置发送消息监听 */
	static void setSendMessageListener(DTStoreSendMessageListener listener) {
		instance.sendMessageListener = listener;
	}

	static void setGifKeyboardConfigProvider(DTGifKeyboardConfigProvider provider) {
		ValnezoSdkCore.setGifKeyboardConfigProvider(provider);
	}

	static void setCollectionManagerConfigProvider(DTStoreCollectionManagerConfigProvider provider) {
		collectionConfigProvider = provider;
	}

	static void warmUpSdk() {
		SdkEnvironment.loader.warmUp();
	}

	static void requestReset() {
		// Posting the reset, rather than running it directly, places it behind any 202 tasks
		// already queued, so those tasks still see the old state.
		instance.handler.obtainMessage(201).sendToTarget();
	}

	/* 绑定键盘组件 */
	static void bindKeyboard(DTStoreKeyboard keyboard) {
		SdkManager.getInstance().setKeyboard(keyboard);
		instance.keyboardAttached = true;
		// The keyboard's context is cast to Activity, so binding from a non-Activity context
		// throws ClassCastException.
		final Activity dstContext = (Activity) keyboard.getContext();
		InputBinder builder = null;
		BaseController listener = SdkEnvironment.findListener(dstContext);
		// A controller already registered for the activity is reused only if it is an InputBinder.
		// With any other controller type, the keyboard is not added to any binder but is still
		// counted as attached.
		if (listener != null) {
			if (listener instanceof InputBinder) {
				builder = (InputBinder) listener;
			}
		} else {
			// The new binder is registered so that an edit view bound later in the same activity
			// finds it, and both widgets end up in one binder.
			builder = new InputBinder(dstContext);
			SdkEnvironment.addListener(builder);
		}
		if (builder != null) {
			builder.addKeyboard(keyboard);
			StoreWidgets.bind(keyboard, builder);
		}
		attachIfReady();
	}

	/* 绑定输入框 */
	static void bindEditView(DTStoreEditView editView) {
		SdkManager.getInstance().setEditView(editView);
		instance.editViewAttached = true;
		final Activity dstContext = (Activity) editView.getContext();
		InputBinder builder = null;
		BaseController listener = SdkEnvironment.findListener(dstContext);
		if (listener == null) {
			builder = new InputBinder(dstContext);
			SdkEnvironment.addListener(builder);
		} else if (listener instanceof InputBinder) {
			builder = (InputBinder) listener;
		}
		if (builder != null) {
			builder.addEditText(editView);
			StoreWidgets.bind(editView, builder);
		}
		attachIfReady();
	}

	// 键盘和输入框都绑定后才刷新键盘
	private static void attachIfReady() {
		// Whichever bind call comes second triggers the refresh, and every later bind refreshes
		// again.
		if (instance.editViewAttached && instance.keyboardAttached) {
			SdkManager.getInstance().refreshKeyboard();
		}
	}

	static void queueCollectionExists(StoreRepository.CollectionType type, String collectionId, CollectionExistsCallback callback) {
		// Every 202 message carries a Runnable in obj, which handleMessage runs on the worker.
		instance.handler.obtainMessage(202, new CollectionExistsTask(type, collectionId, callback)).sendToTarget();
	}

	static void queueCollect(StoreRepository.CollectionType type, String collectionId, DTOutcomeListener listener) {
		instance.handler.obtainMessage(202, new CollectionOutcomeTask(type, collectionId, listener)).sendToTarget();
	}

	/** Runs the task on the store's worker thread. */
	public static void queue(Runnable task) {
		instance.handler.obtainMessage(202, task).sendToTarget();
	}

	public static void queueStickerAction(String stickerId) {
		instance.handler.obtainMessage(202, new StickerActionTask(stickerId)).sendToTarget();
	}

	public static void queueSendEvent(String stickerId, BQMMEventParam param) {
		instance.handler.obtainMessage(202, new SendEventTask(stickerId, param)).sendToTarget();
	}

	public static void queueRemoveSticker(String stickerId) {
		instance.handler.obtainMessage(202, new RemoveStickerTask(stickerId)).sendToTarget();
	}

	public static void queueAddSticker(String stickerId) {
		instance.handler.obtainMessage(202, new AddStickerTask(stickerId)).sendToTarget();
	}

	public static StoreRepository getStore() {
		// After resetState has cleared the field, the next call builds a new repository from
		// appContext.
		if (instance.store == null)
			instance.store = new StoreRepository(instance.appContext);
		return instance.store;
	}

	@Override
	protected int getRequestType() {
		// Each call initialises EventReporter and requests a flush tagged with the SDK's appId and
		// appKey, then returns 0, the only request type that handleMessage acts on.
		EventReporter.instance.init(instance.appContext);
		EventReporter.instance.requestFlush(new LogEvent(ValnezoSdkCore.appId, ValnezoSdkCore.appKey));
		return 0;
	}

	@Override
	protected void handleMessage(int requestType, Message message) {
		// 201: 重置状态；202: 执行排队的任务
		switch (requestType) {
			case 0:
				switch (message.what) {
					case 201:
						resetState();
						break;
					case 202:
						((Runnable) message.obj).run();
						break;
				}
				break;
		}
	}

	@Override
	protected String getErrorMessage(int requestType) {
		return "";
	}

	private void resetState() {
		// The session and SDK are reset, and the listener and repository are dropped; a fresh
		// repository is made on the next getStore call.
		StoreSession.reset();
		ValnezoSdkCore.reset();
		sendMessageListener = null;
		store = null;
	}
}
