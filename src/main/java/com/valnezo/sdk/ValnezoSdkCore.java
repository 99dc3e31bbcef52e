/*
 * Static facade: init stores the context, the app's id and key, and a SignedRequest. Nearly every
 * other call copies that request into a local first and, while it is null, does nothing or reports
 * an error. Searches, sponsor lookups and session-key requests go through ServerApi or the
 * request. User actions become string maps reported through the request, and controllers are
 * registered in SdkEnvironment. All state is static and shared by the process; reset clears the
 * listeners and the selection callback and draws a new session id, but keeps the credentials and
 * the request.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.a.api.CampaignListener;
import com.valnezo.a.api.ResultCallback;
import com.valnezo.a.api.ServerApi;
import com.valnezo.a.api.SignedRequest;
import com.valnezo.a.api.SizeListener;
import com.valnezo.ad.config.SizeInfo;
import com.valnezo.core.LoginInfo;
import com.valnezo.core.image.ImageSource2;
import com.valnezo.sdk.callback.DtCallback;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.image2.ImageLoader2;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.sdk.model.request.PageRequest;
import com.valnezo.sdk.session.SessionTask;
import com.valnezo.sdk.ui.controller.InputPopupController;
import com.valnezo.sdk.ui.controller.KeyboardOverlayController;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.ColorProvider;
import com.valnezo.sdk.visible.config.DTDefaultGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.TrackingEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import util.text.StringDecoder;

/**
 * The sponsored-content half of the SDK: it holds the app's credentials and the signed session,
 * answers sponsor lookups for stickers and images, runs the GIF search, keeps the controllers
 * of each Activity and reports usage events.
 */
public class ValnezoSdkCore {
    /**
     * Public and mutable; DatabaseManager reads it when its helper is first built, and warmUp
     * reads it to ask for a token.
     */
    public static String appId;
    public static String appKey;

    /**
     * Null until init. Each method reads it into a local once, so a single call works with one
     * request even if init runs again meanwhile.
     */
    private static SignedRequest signedRequest;
    private static DtCallback callback;
    private static ColorProvider colorProvider;
    private static DTGifKeyboardConfigProvider gifKeyboardConfigProvider = new DTDefaultGifKeyboardConfigProvider();
    /**
     * A random UUID made when the class loads, returned by getSessionId and replaced on every
     * reset.
     */
    private static String sessionId = UUID.randomUUID().toString();

    /**
     * Only this method takes the class lock; readers take the fields without it. context must not
     * be null, since getApplicationContext is called on it.
     */
    public static synchronized void init(Context context, String id, String key) {
        EmojiDecryptor.context = context.getApplicationContext();
        appId = id;
        appKey = key;
        signedRequest = SignedRequest.getInstance(id, key);
    }

    /** Tells the SDK who the user is; the signed session logs in with it. */
    public static void initSession(String resourceId, String version, DTGender gender, String name,
                                   String platform, String userId, JSONObject extras) {
        // When extras are given they are written into in place, so the caller's object gains these
        // members and loses any it had under the same names.
        JSONObject json = extras != null ? extras : new JSONObject();
        try {
            json.put(StringDecoder.decode(""), resourceId);
            json.put(StringDecoder.decode(""), version);
            // With org.json, putting a null value removes the key, so a null gender, name or other
            // value leaves its member out rather than storing JSON null.
            json.put(StringDecoder.decode(""), gender != null ? gender.name() : null);
            json.put(StringDecoder.decode(""), name);
            json.put(StringDecoder.decode(""), platform);
            json.put(StringDecoder.decode(""), userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SignedRequest request = signedRequest;
        // Before init the user details are dropped, not kept for later.
        if (request != null) {
            request.setResponse(new LoginInfo(json));
        }
    }

    /** Fetches the SDK's config and opens the session if that has not happened yet. */
    static void warmUp() {
        Context context = EmojiDecryptor.getContext();
        SignedRequest request = signedRequest;
        // Needs both the stored context and a request; without either, warmUp does nothing.
        if (context == null || request == null) {
            return;
        }
        // A token is asked for only while ServerApi has no config. Its callback acts on neither
        // outcome, and the ping below is sent without waiting for it.
        if (ServerApi.getConfig() == null) {
            ServerApi.requestToken(context, appId, appKey, new AuthCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
        request.sendPing();
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Runs the task once the session is open; it gets the session key, or null if the login failed. */
    public static void runOnSession(final SessionTask task) {
        // Captured now, so the task is bound to the request current at this call even if the key
        // arrives after init has replaced it.
        final SignedRequest request = signedRequest;
        requestSessionKey(new ResultCallback<String>() {
            @Override
            public void onResult(String sessionKey) {
                // This EmojiDecryptor is the one in com.valnezo.core, not the context holder in
                // this package.
                task.run(new com.valnezo.core.EmojiDecryptor(request, sessionKey));
            }
        });
    }

    /** Hands the callback the session key once the session is open, or null if the login failed. */
    public static void requestSessionKey(ResultCallback<String> callback) {
        SignedRequest request = signedRequest;
        if (request == null) {
            // Answered at once, on the caller's thread, with null before init, so callers must
            // accept a null key.
            callback.onResult(null);
        } else {
            request.postCallback(callback);
        }
    }

    public static void queryPrimary(String code, CampaignListener listener) {
        SignedRequest request = signedRequest;
        if (request != null) {
            // The two lookups differ only in the number passed to queryRecord. Before init the
            // listener is never called, so a caller waiting on it gets no answer.
            ServerApi.queryRecord(request, 1, code, listener);
        }
    }

    public static void querySecondary(String key, CampaignListener listener) {
        SignedRequest request = signedRequest;
        if (request != null) {
            ServerApi.queryRecord(request, 2, key, listener);
        }
    }

    public static void loadImage(String url, String key, DTImageView view, int width, int height, DTOutcomeListener listener) {
        ImageLoader2.load(url, key, view, width, height, listener);
    }

    /** Asks for one page of GIF search results. */
    public static void sendRequest(PageRequest pageRequest, boolean useCache, int pageSize, boolean isCache,
                                   final ResultCallback<SizeInfo[]> resultCallback) {
        SignedRequest request = signedRequest;
        if (request == null) {
            // Before init the callback fails at once with code 40001 and no message, on the
            // caller's thread.
            resultCallback.onError(40001, null);
            return;
        }
        // A null query text is sent as an empty string.
        CharSequence text = pageRequest.text != null ? pageRequest.text : "";
        // ServerApi gets the inverse of isCache, and its success and failure are passed straight
        // to resultCallback.
        ServerApi.postQuery(request, text, pageSize, pageRequest.page, !isCache, new SizeListener() {
            @Override
            public void onSuccess(SizeInfo[] items) {
                resultCallback.onResult(items);
            }

            @Override
            public void onFailure(int code, String message) {
                resultCallback.onError(code, message);
            }
        });
    }

    /** The user picked a search result: it is reported, and the app gets it to send. */
    public static void reportResult(boolean fromCache, String nextToken, int offset, int pageSize, ImageSource2 source) {
        Map<String, Object> props = new HashMap<>();
        props.put(StringDecoder.decode(""), fromCache);
        props.put(StringDecoder.decode(""), nextToken);
        props.put(StringDecoder.decode(""), offset);
        props.put(StringDecoder.decode(""), pageSize);
        // The event is reported first, even with no callback or source; the app hears of the pick
        // only when both are set.
        trackEvent(StringDecoder.decode(""), props);
        DtCallback cb = callback;
        if (cb != null && source != null) {
            cb.onSelect(new DTImage(source.getId(), source.getUrl()));
        }
    }

    public static void trackEvent(String name, Map<String, ?> props) {
        SignedRequest request = signedRequest;
        if (request != null) {
            // props is copied into a new HashMap, so later changes by the caller do not reach the
            // report; a null map throws NullPointerException.
            request.reportMap(name, StringDecoder.decode(""), new HashMap<String, Object>(props));
        }
    }

    /**
     * category becomes the event name, and the other four values, nulls included, go into its
     * properties.
     */
    public static void trackTimedEvent(String category, String action, String label, String url, String stamp) {
        Map<String, Object> props = new HashMap<>();
        props.put(StringDecoder.decode(""), action);
        props.put(StringDecoder.decode(""), label);
        props.put(StringDecoder.decode(""), url);
        props.put(StringDecoder.decode(""), stamp);
        trackEvent(category, props);
    }

    public static void addListener(BaseController controller) {
        SdkEnvironment.addListener(controller);
    }

    public static void removeListener(BaseController controller) {
        SdkEnvironment.removeListener(controller);
    }

    /**
     * Read once per pick in reportResult; reset sets it back to null.
     */
    public static void setCallback(DtCallback dtCallback) {
        callback = dtCallback;
    }

    public static void setColorProvider(ColorProvider provider) {
        colorProvider = provider;
    }

    /**
     * The provider from setColorProvider, or null until one is set.
     */
    public static ColorProvider getConfigProvider() {
        return colorProvider;
    }

    /**
     * Starts as the default provider, so the getter returns non-null unless null is set here.
     */
    public static void setGifKeyboardConfigProvider(DTGifKeyboardConfigProvider provider) {
        gifKeyboardConfigProvider = provider;
    }

    public static DTGifKeyboardConfigProvider getGifKeyboardConfigProvider() {
        return gifKeyboardConfigProvider;
    }

    /** Opens the GIF search popup (its own search box) over the Activity. */
    public static void showValnezoPopup(Activity activity) {
        // Each call registers a new controller, even if the Activity already has one.
        addListener(new KeyboardOverlayController(activity));
    }

    /** Shows, above the input box, the GIFs that match what is typed. */
    public static void showPopup(View anchor, TrackingEditText editText) {
        // The edit text's context must be the Activity itself; a wrapped context fails this cast
        // with ClassCastException.
        Activity activity = (Activity) editText.getContext();
        BaseController controller = SdkEnvironment.findListener(activity);
        InputPopupController popup;
        // Reuses the Activity's first registered controller only when it is an
        // InputPopupController. When that first controller is of another kind, every call
        // registers another popup controller.
        if (controller instanceof InputPopupController) {
            popup = (InputPopupController) controller;
        } else {
            popup = new InputPopupController(activity);
            SdkEnvironment.addListener(popup);
        }
        popup.showPopup(anchor, editText);
    }

    /** Forgets the session's listeners and starts a new session id. */
    public static void reset() {
        // The credentials and the signed request are kept, so the SDK works again without a new
        // init.
        SdkEnvironment.clear();
        callback = null;
        sessionId = UUID.randomUUID().toString();
    }
}
