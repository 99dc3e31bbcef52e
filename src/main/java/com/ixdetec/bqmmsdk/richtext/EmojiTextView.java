/*
 * Renders emoji-coded content as a TextView whose text carries image and animated spans. Callers
 * pass data to setData, directly or through showEmoji, showEmojiArray or showWebEmoji. The data is
 * wrapped in an EmojiData whose hash code identifies the current request. refresh first shows
 * pending placeholder spans, then fetches either static emojis through SdkManager or a single web
 * emoji from a cache or through EmojiPackageStore. Loader callbacks and the placeholder timer post
 * messages to UiHandler, which drops any whose stamped hash no longer matches and otherwise builds
 * the final spans. setText and the attach, detach and visibility hooks start and stop EmojiSpan
 * animation.
 */
package com.ixdetec.bqmmsdk.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.widget.controls.AssetDrawable;
import com.valnezo.store.StoreCore;
import com.valnezo.store.text.EncodedText;
import com.valnezo.store.collection.ResourceIds;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.EmojiSpans;
import com.ixdetec.bqmmsdk.cache.SdkPrefs;
import com.ixdetec.bqmmsdk.core.EmojiParser;
import com.ixdetec.bqmmsdk.core.EmojiStore;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.ixdetec.bqmmsdk.imageloader.EmojiFrameInfo;
import com.ixdetec.bqmmsdk.imageloader.EmojiPackageStore;
import com.ixdetec.bqmmsdk.emoji.AnimatedEmojiDrawable;
import com.ixdetec.bqmmsdk.emoji.EmojiSpan;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiTextView extends TextView implements Invalidatable {

    /**
     * Bound to the Looper of the thread that constructs the view. Every message it handles carries
     * a data hash stamped by obtainMessage.
     */
    final Handler handler = new UiHandler(this);
    TextFilter textFilter;
    /**
     * Passed to EmojiSpans.applySpansScaled on each setText. Text that is already shown is not
     * rescaled, so set this before setting text.
     */
    private float textScale = 1;
    private Class[] spanClasses = null;
    /**
     * The current request. setData replaces it, and setData, onEmojiLoaded and UiHandler compare
     * it by hash code.
     */
    private EmojiData emojiData;
    /**
     * Size in pixels for placeholders and static emoji. Any value of zero or below falls back to
     * the text size: with -1 and a 42px text size, the size is 42.
     */
    private int iconSize = -1;
    /**
     * Square size used for error drawables and for emoji whose resolved type calls for the fixed
     * size.
     */
    private int defaultIconSize = 120;
    /**
     * Web emoji size in pixels, computed by showWebEmoji. Used for the web placeholder bounds and
     * for the animated drawable.
     */
    private int emojiWidth;
    private int emojiHeight;
    /**
     * Tracks window attachment so that setText restarts animation only while the view is attached.
     */
    private Boolean attached = false;
    /**
     * Cleared on each refresh. buildText sets it to the decoded text of the last Emoji it appends.
     */
    private String currentCode;
    /**
     * While true, refresh still builds placeholders but starts no load.
     */
    private boolean paused = false;
    /**
     * Shared by every instance and keyed by EmojiData hash. An entry means onEmojiLoaded has
     * already refreshed for that data. Each completed build removes the entry so that a later load
     * can refresh again.
     */
    private static SparseArray<Boolean> loadedFlags = new SparseArray<>();
    private Drawable loadingDrawable;
    private Drawable errorDrawable;
    /**
     * Pending placeholder spans from the last buildDrawableText. Message 113 marks each one as no
     * longer pending.
     */
    private List<DrawableSpan> animatedSpans = new ArrayList<DrawableSpan>();
    private boolean ready = true;
    /**
     * Set once any animated emoji span is built. Nothing in this class resets it.
     */
    private boolean hasWebEmoji = false;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // If an asset cannot be opened, the IOException is only printed and that drawable field
        // stays null.
        try {
            loadingDrawable = new AssetDrawable(context.getResources(), StringDecoder.decode(""));
            errorDrawable = new AssetDrawable(context.getResources(), StringDecoder.decode(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getCurrentCode() {
        return currentCode;
    }

    public boolean getHasWebEmoji() {
        return hasWebEmoji;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        attachEmojiSpans();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        detachEmojiSpans();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view stops span animation and showing it restarts animation, whether or not
        // the view is attached.
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                detachEmojiSpans();
                break;
            case VISIBLE:
                attachEmojiSpans();
                break;
        }
    }

    /**
     * After calling this method, any EmojiSpan objects in the new content start animating
     * if the view is attached.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stops animation on the spans of the outgoing text before that text is replaced.
        detachEmojiSpans();
        Spannable sb;
        if (text instanceof Spannable) {
            // If the supplied text is spannable, use it
            sb = (Spannable) text;
        } else {
            // If the supplied text is not already Spannable, copy it to a new SpannableString.
            sb = new SpannableString(text);
        }

        // Span scaling runs before the text filter, so the filter receives the already spanned
        // text.
        EmojiSpans.applySpansScaled(sb, 0, sb.length(), textScale, getPaint(), spanClasses);
        super.setText(textFilter != null ? textFilter.onSetText(sb) : sb, type);
        // Animation restarts only while attached. onAttachedToWindow starts it for text that was
        // set earlier.
        if (attached != null && attached) {
            attachEmojiSpans();
        }
    }

    /**
     * Returns null for plain text, which both callers treat as nothing to start or stop.
     */
    private EmojiSpan[] getEmojiSpans(CharSequence text) {
        return (text instanceof Spanned) ? ((Spanned) text).getSpans(0, ((Spanned) text).length(), EmojiSpan.class) : null;
    }

    private void attachSpans(EmojiSpan[] spans) {
        for (EmojiSpan span : spans) {
            span.startAnimation();
        }
    }

    private void detachSpans(EmojiSpan[] spans) {
        for (EmojiSpan span : spans) {
            span.stopAnimation();
        }
    }

    private void attachEmojiSpans() {
        EmojiSpan[] spans = getEmojiSpans(getText());
        if (spans != null) {
            attachSpans(spans);
        }
    }

    private void detachEmojiSpans() {
        EmojiSpan[] spans = getEmojiSpans(getText());
        if (spans != null) {
            detachSpans(spans);
        }
    }

    public void setTextScale(float scale) {
        textScale = scale;
    }

    public void setSpanClasses(Class[] spanClasses) {
        this.spanClasses = spanClasses;
    }

    public int getDefaultIconSize() {
        return defaultIconSize;
    }

    public void setDefaultIconSize(int defaultIconSize) {
        this.defaultIconSize = defaultIconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void showEmoji(Emoji emoji) {
        // Wraps one emoji as a single [code, marker] entry, the shape EmojiData expects, and
        // delegates to showEmojiArray.
        JSONArray emoji1 = new JSONArray();
        emoji1.put(emoji.getEmoCode());
        emoji1.put(StringDecoder.decode(""));

        JSONArray emojis = new JSONArray();
        emojis.put(emoji1);
        showEmojiArray(emojis);
    }

    public void showEmojiArray(JSONArray data) {
        setData(EmojiParser.toPlainText(data), StringDecoder.decode(""), data);
    }

    public void showWebEmoji(String url, String Guid, int width, int heigth, int isAn) {
        // Fits the longer side into 75 to 110 dp while keeping the aspect ratio. 220 by 150 gives
        // scale 0.5, so 110 by 75 dp. 50 by 30 gives scale 1.5, so 75 by 45 dp. A longer side
        // already within the range keeps scale 1. The result is then converted to pixels.
        float scale = 1;
        int maxLength = Math.max(width, heigth);
        if (maxLength > 110) {
            scale = 110f / maxLength;
        } else if (maxLength < 75) {
            scale = 75f / maxLength;
        }
        emojiWidth = DensityUtil2.dip2px(width * scale);
        emojiHeight = DensityUtil2.dip2px(heigth * scale);
        try {
            // The single JSON object holds the guid, the url, whether isAn equals 1, and one more
            // decoded constant. Guid also becomes the request code. A JSONException is only
            // printed, and no data is set.
            JSONArray arr = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), Guid);
            obj.put(StringDecoder.decode(""), url);
            obj.put(StringDecoder.decode(""), isAn == 1);
            obj.put(StringDecoder.decode(""), StringDecoder.decode(""));
            arr.put(obj);
            setData(Guid, StringDecoder.decode(""), arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWebEmojiSpan(WebEmoji webEmoji) {
        // A null WebEmoji, which WebEmojiLoader sends on a download error, switches the view to
        // the error state.
        if (webEmoji == null) {
            showErrorState();
            return;
        }
        webEmoji.setWebEmoji(true);
        webEmoji.setIsEmoji(false);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(StringDecoder.decode(""));
        hasWebEmoji = true;
        // The drawable is keyed by the data hash as a string, the same form that onEmojiLoaded
        // parses back.
        AnimatedEmojiDrawable emojiDrawable = new AnimatedEmojiDrawable(webEmoji, String.valueOf(emojiData.hashCode()), this, emojiWidth, emojiHeight);
        EmojiSpan emojiSpan = new EmojiSpan(emojiDrawable, new EmojiSpan.ViewInvalidator(this));
        sb.setSpan(emojiSpan, sb.length() - 7, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Once the final web span is built, the load flag for this data is removed so a later
        // onEmojiLoaded can refresh again.
        removeLoadedFlag(emojiData.hashCode());
        setText(sb);
    }

    public void setData(String code, String type, JSONArray jsonArray) {
        // The old data is kept only for the hash comparison below. If EmojiData throws a
        // JSONException, the field is never reassigned and the method returns.
        EmojiData oldData = this.emojiData;
        try {
            emojiData = new EmojiData(code, type, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // When the type matches, records one use of the first code: it is decoded into text and
        // key, which become the event's emoji code and session id. This runs before the
        // unchanged-data check, so the event is queued even when no refresh follows.
        if (TextUtils.equals(type, StringDecoder.decode("")) && emojiData.codes != null && emojiData.codes.size() > 0) {
            String emoCode = emojiData.codes.get(0);
            if (emoCode != null) {
                EncodedText encodedText = EncodedText.decode(emoCode);
                BQMMEventParam emojiEvent = new BQMMEventParam();
                emojiEvent.setEmojiCode(encodedText.text);
                emojiEvent.setSessionId(encodedText.key);
                emojiEvent.setCount(1);
                StoreCore.queueSendEvent(StringDecoder.decode(""), emojiEvent);
            }
        }

        // Data with the same hash keeps the text already shown and skips reloading.
        if (oldData != null && emojiData.hashCode() == oldData.hashCode()) {
            return;
        }
        refresh();
    }

    private void refresh() {
        currentCode = null;
        // Placeholders are built before the paused check, so a paused view shows them but starts
        // no fetch.
        if (isReady()) {
            showLoadingState();
        }
        if (paused) {
            return;
        }
        // The resolved type chooses between the single web emoji path and the static emoji fetch.
        if (TextUtils.equals(emojiData.getType(), StringDecoder.decode(""))) {
            loadWebEmoji();
        } else {
            loadEmojiImage();
        }
    }

    private void loadWebEmoji() {
        try {
            // Every field is read from the first JSON object. A missing key throws a
            // JSONException, which is only printed and leaves the placeholder shown.
            String url = emojiData.getJsonData().getJSONObject(0).getString(StringDecoder.decode(""));
            String gif_code_name = emojiData.getJsonData().getJSONObject(0).getString(StringDecoder.decode(""));
            boolean is_animated = emojiData.getJsonData().getJSONObject(0).getBoolean(StringDecoder.decode(""));
            String packageId = emojiData.getJsonData().getJSONObject(0).getString(StringDecoder.decode(""));
            // Frame info cached under the package id and gif name lets the emoji be shown
            // immediately, without a download. This only happens when at least one frame path is
            // present.
            EmojiFrameInfo frameInfo = (EmojiFrameInfo) SdkPrefs.getInstance().get(packageId, gif_code_name);
            if (frameInfo != null && frameInfo.getFramePaths().size() > 0) {
                WebGifInfo webgif = new WebGifInfo();
                webgif.setGifGuid(gif_code_name);
                webgif.setPackageGuid(packageId);
                webgif.setGifFrameCount(frameInfo.getFrameCount());
                // Registers the cached frame count with EmojiStore before the span is built.
                EmojiStore.getInstance().saveWebGif(webgif);
                WebEmoji webEmoji = new WebEmoji();
                webEmoji.setGuid(gif_code_name);
                webEmoji.setMainImage(url);
                webEmoji.setIs_animated(is_animated);
                webEmoji.setPackageId(packageId);
                showWebEmojiSpan(webEmoji);
            } else {
                // Otherwise a one-item download is requested, and WebEmojiLoader later posts its
                // result as message 114.
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + url);
                WebEmoji webEmoji = new WebEmoji();
                webEmoji.setMainImage(url);
                webEmoji.setGuid(gif_code_name);
                webEmoji.setIs_animated(is_animated);
                webEmoji.setPackageId(packageId);
                List<WebEmoji> webEmojis = new ArrayList<WebEmoji>();
                webEmojis.add(webEmoji);
                EmojiPackageStore.getInstance().loadWebEmojis(webEmojis, new WebEmojiLoader(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loadEmojiImage() {
        // Without extracted codes, the plain code is shown as ordinary text and no lookup is made.
        if (emojiData.getCodes() != null) {
            String currentCode = emojiData.code;
            // EmojiLoader later splits this plain text around the fetched emoji and posts the
            // result as message 112.
            SdkManager.getInstance().fetchEmojis(emojiData.getCodes(), new EmojiLoader(this, currentCode));
        } else {
            setText(emojiData.getCode());
        }
    }

    private void removeLoadedFlag(int hashCode) {
        loadedFlags.remove(hashCode);
    }

    private void buildDrawableText(Drawable loadingDrawable, Drawable errorDrawable) {
        // Clears the previous pending spans so that message 113 only affects this build.
        animatedSpans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        JSONArray contents = emojiData.getJsonData();
        // The loading drawable uses iconSize when it is positive, otherwise a square of the
        // current text size.
        if (iconSize > 0) {
            loadingDrawable.setBounds(0, 0, iconSize, iconSize);
        } else {
            loadingDrawable.setBounds(0, 0, (int) this.getTextSize(), (int) this.getTextSize());
        }
        // One type gets a single span sized to the web emoji dimensions. All other types get one
        // span per JSON entry.
        if (TextUtils.equals(emojiData.getType(), StringDecoder.decode(""))) {
            errorDrawable.setBounds(0, 0, emojiWidth, emojiHeight);
            builder.append(StringDecoder.decode(""));
            DrawableSpan drawableSpan = new DrawableSpan(errorDrawable);
            drawableSpan.setPending(true);
            builder.setSpan(drawableSpan, 0, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            animatedSpans.add(drawableSpan);
        } else {
            errorDrawable.setBounds(0, 0, defaultIconSize, defaultIconSize);
            try {
                // Each entry is [text, type]. Its text is appended, and two types cover that text
                // with a pending span of the loading or error drawable. For "hi" followed by a
                // spanned "[x]", the span runs from 2 to 5. Entries of other types stay plain
                // text.
                for (int j = 0; j < contents.length(); ++j) {
                    JSONArray content = contents.getJSONArray(j);
                    builder.append(content.get(0).toString());
                    String type = content.getString(1);
                    if (TextUtils.equals(type, StringDecoder.decode(""))) {
                        DrawableSpan drawableSpan = new DrawableSpan(
                                loadingDrawable);
                        drawableSpan.setPending(true);
                        builder.setSpan(drawableSpan, builder.length()
                                        - content.get(0).toString().length(), builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        animatedSpans.add(drawableSpan);
                    } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                        DrawableSpan drawableSpan = new DrawableSpan(
                                errorDrawable);
                        drawableSpan.setPending(true);
                        builder.setSpan(drawableSpan, builder.length()
                                        - content.get(0).toString().length(), builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        animatedSpans.add(drawableSpan);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop, but the partly built text is still set.
                Logger.log(StringDecoder.decode(""));
            }
        }
        setText(builder);
    }

    private void showLoadingState() {
        buildDrawableText(loadingDrawable, errorDrawable);
        // Placeholders stay pending for 50 ms. Message 113 then clears the pending flag and
        // redraws, unless newer data has changed the hash.
        getUiHandler().sendMessageDelayed(obtainMessage(113), 50);
    }

    private void showErrorState() {
        // Uses drawables from the app's resources instead of the asset drawables. It then clears
        // the load flag and releases the spans without delay.
        buildDrawableText(getResources().getDrawable(ResourceIds.get().iconId), getResources().getDrawable(ResourceIds.get().layoutId));
        removeLoadedFlag(emojiData.hashCode());
        getUiHandler().sendMessage(obtainMessage(113));
    }

    /**
     * Builds the final text from the items produced by EmojiParser.splitTextWithEmojis. Plain
     * items are appended as text, and each Emoji is appended as its wrapped decoded code covered
     * by a span.
     */
    private void buildText(List<Object> contents) {
        String defaultType = StringDecoder.decode("");
        animatedSpans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < contents.size(); ++i) {
            if (!(contents.get(i) instanceof Emoji)) {
                builder.append(contents.get(i).toString());
            } else {
                Emoji emoji = (Emoji) contents.get(i);
                // After the loop, currentCode holds the decoded text of the last emoji in the
                // list.
                currentCode = EncodedText.decode(emoji.getEmoCode()).text;
                String rawEmojiString = StringDecoder.decode("") + currentCode + StringDecoder.decode("");
                builder.append(rawEmojiString);
                int emojiIconSize = iconSize > 0 ? iconSize : (int) getTextSize();

                // Without a guid or image path, the emoji becomes a static ImageSpan from a
                // resource drawable. If that drawable is null, nothing is spanned.
                if (TextUtils.isEmpty(emoji.getGuid()) || TextUtils.isEmpty(emoji.getPathofImage())) {
                    Drawable drawablecode = ResourceHelper
                            .getDrawable3(StringDecoder.decode(""), null);

                    if (drawablecode != null) {
                        String type;
                        try {
                            // The type is looked up at the same index i in the JSON data. A parse
                            // failure falls back to the default type.
                            type = getEmojiType(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            type = defaultType;
                        }
                        // The default type is sized to emojiIconSize and one other type to
                        // defaultIconSize. Any further type keeps the drawable's own bounds.
                        if (!type.equals(defaultType)) {
                            if (type.equals(StringDecoder.decode(""))) {
                                drawablecode.setBounds(0, 0, defaultIconSize,
                                        defaultIconSize);
                            }
                        } else {
                            drawablecode.setBounds(0, 0, emojiIconSize, emojiIconSize);
                        }
                        builder.setSpan(new ImageSpan(drawablecode), builder.length() - rawEmojiString.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    //下载完毕，设置emoji animated
                    hasWebEmoji = true;
                    // The animated drawable is keyed by the data hash string and receives both the
                    // computed size and the default size.
                    AnimatedEmojiDrawable animatedEmojiDrawable =
                            new AnimatedEmojiDrawable(emoji, String.valueOf(emojiData.hashCode()),
                                    emojiIconSize, defaultIconSize, this);
                    EmojiSpan span = new EmojiSpan(animatedEmojiDrawable,
                            new EmojiSpan.ViewInvalidator(this));
                    builder.setSpan(span, builder.length() - rawEmojiString.length(), builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Final text is built, so the load flag for this data is removed.
        removeLoadedFlag(emojiData.hashCode());
        setText(builder);
    }

    private String getEmojiType(int position) throws JSONException {
        // Returns the default decoded type unless position lies within the JSON data and that
        // entry's second element equals one of two decoded strings. A non-array entry throws a
        // JSONException.
        String emojiType = StringDecoder.decode("");
        JSONArray contents = emojiData.getJsonData();
        if (contents != null && contents.length() > 0) {
            if (contents.length() > position) {
                JSONArray content = contents.getJSONArray(position);
                if (content.get(1).equals(StringDecoder.decode(""))) {
                    emojiType = StringDecoder.decode("");
                } else if (content.get(1).equals(StringDecoder.decode(""))) {
                    emojiType = StringDecoder.decode("");
                }
            }
        }
        return emojiType;
    }

    final Message obtainMessage(int what) {
        // Dereferences emojiData, so callers run only after setData has stored data. A fresh
        // Message is built rather than taken from the pool.
        Message msg = new Message();
        msg.what = what;
        // Keep track of the latest emoji data via the hashcode
        msg.arg1 = emojiData.hashCode();
        return msg;
    }

    final Handler getUiHandler() {
        return handler;
    }

    private void setContent(List<Object> contents) {
        // A null or empty list, which EmojiLoader sends on an error or an empty fetch, shows the
        // error state.
        if (contents == null || contents.size() == 0) {
            showErrorState();
            return;
        }
        buildText(contents);
    }

    /**
     * Reloads the content once for the current emoji data, identified by its hash code.
     *
     * @param code hash code of the emoji data as string
     */
    @Override
    public void onEmojiLoaded(String code) {
        try {
            // A non-numeric code throws a NumberFormatException, which is ignored.
            int codeInt = Integer.parseInt(code);
            if (emojiData != null && codeInt == emojiData.hashCode()) {
                // Refreshes at most once per data hash until a completed build removes the flag.
                // For example, two calls with the current hash trigger one refresh, because the
                // second call finds the flag already set.
                if (loadedFlags.get(codeInt) == null) {
                    refresh();
                    loadedFlags.put(codeInt, true);
                }
            }
        } catch (NumberFormatException ex) {
        }
    }

    public void setTextFilter(TextFilter filter) {
        textFilter = filter;
    }

    /**
     * Optional hook that setText applies after span scaling. Its result is what the TextView
     * finally shows.
     */
    public static interface TextFilter {

        /**
         * Filter out certain texts.
         *
         * @param text text set to this EmojiTextView
         * @return The spannable you want EmojiTextView to show.
         */
        CharSequence onSetText(CharSequence text);
    }

    private static class UiHandler extends Handler {
        /**
         * Holds the view weakly so queued messages do not keep it alive. A cleared reference drops
         * the message.
         */
        WeakReference<EmojiTextView> owner;

        UiHandler(EmojiTextView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            EmojiTextView emojiTextView = owner.get();
            if (emojiTextView != null) {
                EmojiData emojiData = emojiTextView.emojiData;
                if (emojiData.hashCode() != msg.arg1) {
                    // Emoji data has since changed so this is from a previous request
                    return;
                }
                // 112: static emoji result, 113: placeholders done, 114: web emoji result
                switch (msg.what) {
                    case 113:
                        // Releases every pending placeholder span from the last build, then
                        // requests a redraw with postInvalidate.
                        for (final DrawableSpan drawableSpan : emojiTextView.animatedSpans) {
                            drawableSpan.setPending(false);
                        }
                        emojiTextView.postInvalidate();
                        break;
                    case 112:
                        // msg.obj is null when the fetch failed or returned nothing, and
                        // setContent turns that into the error state.
                        emojiTextView.setContent((List<Object>) msg.obj);
                        break;
                    case 114:
                        emojiTextView.showWebEmojiSpan((WebEmoji) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Normalises one request into a type, a plain code, the JSON content and the extracted codes.
     * Its hash code sums the hashes of type, code and jsonData, with null parts counting as zero,
     * and serves as the request identity.
     */
    class EmojiData {

        private List<String> codes;
        private String code;
        private String type;
        private JSONArray jsonData;

        public EmojiData(String code, String type, JSONArray jsonData) throws JSONException {
            boolean jsonParsed = !TextUtils.equals(type, StringDecoder.decode("")) && (codes != null && codes.size() > 0);

            // For this type the JSON is stored as given, and code and codes stay null.
            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                this.jsonData = jsonData;
            } else {
                // This type keeps only the first element of the first entry, rewrapped as a single
                // [value, marker] entry.
                if (TextUtils.equals(type, StringDecoder.decode(""))) {
                    JSONArray emoji1 = jsonData.getJSONArray(0);

                    jsonData = new JSONArray();
                    JSONArray t = new JSONArray();
                    t.put(emoji1.get(0));
                    t.put(StringDecoder.decode(""));
                    jsonData.put(t);
                }

                // With JSON present, codes and plain text are derived from it. Without JSON, the
                // bare code is wrapped as a single entry and codes stays null.
                if (jsonData != null) {
                    this.jsonData = jsonData;
                    codes = EmojiParser.extractEmojiCodes(jsonData);
                    this.code = EmojiParser.toPlainText(jsonData);
                } else {
                    JSONArray t = new JSONArray();
                    t.put(code);
                    t.put(StringDecoder.decode(""));
                    this.jsonData = new JSONArray();
                    this.jsonData.put(t);
                    this.code = code;
                }
            }
            // The type is resolved last, after jsonData and code have been set.
            this.type = resolveType(type, jsonParsed);
        }

        @Override
        public int hashCode() {
            int hashCode = 0;
            if (type != null) {
                hashCode += type.hashCode();
            }
            if (code != null) {
                hashCode += code.hashCode();
            }
            if (jsonData != null) {
                hashCode += jsonData.hashCode();
            }
            return hashCode;
        }

        /**
         * Keeps the given type if it matches either of the first two accepted strings, or the
         * third when jsonParsed is true. Any other type becomes a fallback type. A null type
         * throws a NullPointerException here.
         */
        private String resolveType(String type, boolean jsonParsed) {
            String resolvedType;
            if (type.equals(StringDecoder.decode(""))) {
                resolvedType = type;
            } else if (type.equals(StringDecoder.decode(""))) {
                resolvedType = type;
            } else if (type.equals(StringDecoder.decode("")) && jsonParsed) {
                resolvedType = type;
            } else {
                resolvedType = StringDecoder.decode("");
            }
            return resolvedType;
        }

        public String getType() {
            return type;
        }

        public List<String> getCodes() {
            return codes;
        }

        public String getCode() {
            return code;
        }

        public JSONArray getJsonData() {
            return jsonData;
        }

    }
}
