/*
 * Edit field that inserts emoji codes between markers at the cursor and records each inserted
 * Emoji in a list, so deleteEmoji can strip the latest one's marked code back out. It re-applies
 * emoji spans to newly typed text and widens a selection that cuts into a single span so that span
 * is selected whole. Span scaling and conflict classes set through the two setters take effect
 * only on text changed afterwards.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.EditText;

import com.valnezo.sdk.widget.TrackingEditText;
import com.valnezo.store.input.InputBinder;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.EmojiSpans;
import com.ixdetec.bqmmsdk.emoji.EmojiSpan;
import com.ixdetec.bqmmsdk.richtext.DrawableSpan;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that holds emoji codes and keeps emoji spans whole when selected.
 */
public class DTStoreEditView extends TrackingEditText implements MenuItem.OnMenuItemClickListener {

    InputBinder inputBinder;

    private float unicodeSpanSizeRatio = 1.0f;
    private Class[] conflictSpanClasses = null;

    /***
     * 表情列表
     */
    private List<Emoji> emojis = new ArrayList<Emoji>();
    public DTStoreEditView(Context context) {
        super(context);
    }

    public DTStoreEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTStoreEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String wrap(String emoCode){
        StringBuilder bb = new StringBuilder();
        bb.append(StringDecoder.decode(""));
        bb.append(emoCode);
        bb.append(StringDecoder.decode(""));
        return bb.toString();
    }
    /**
     * The emoji is recorded before insertion; deleteEmoji pops from the end of this list, so
     * removals go newest first.
     */
    public void addEmoji(Emoji emoji) {
        this.emojis.add(emoji);
        StringBuilder bb = toMarkedBuilder(emoji.getEmoCode());
        insertAtCursor(bb, this);
    }

    public void addFace(Emoji emoji) {
        this.emojis.add(emoji);
        StringBuilder bb = toMarkedBuilder(emoji.getEmoCode());
        insertAtCursor(bb, this);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            return;
        }
        DrawableSpan[] drawableSpans = getText().getSpans(selStart, selEnd, DrawableSpan.class);
        EmojiSpan[] emojiSpans = getText().getSpans(selStart, selEnd, EmojiSpan.class);
        int size = drawableSpans.length + emojiSpans.length;
        // Runs only when exactly one drawable or emoji span overlaps the selection; with two or
        // more, the selection is left as the user made it.
        if (size <= 1 && size != 0) {
            for (DrawableSpan span : drawableSpans) {
                int start = getText().getSpanStart(span);
                int end = getText().getSpanEnd(span);
                // Example: span 4–6 and selection 5–9 moves selStart to 4; an end inside the span
                // likewise moves out to the span end.
                if (start < selStart && end > selStart) {
                    selStart = start;
                }
                if (end > selEnd && start < selEnd) {
                    selEnd = end;
                }
            }

            for (EmojiSpan span : emojiSpans) {
                int start = getText().getSpanStart(span);
                int end = getText().getSpanEnd(span);
                if (start < selStart && end > selStart) {
                    selStart = start;
                }
                if (end > selEnd && start < selEnd) {
                    selEnd = end;
                }
            }
            setSelection(selStart, selEnd);
        }
    }

    /**
     * The list entry is popped even when its marked code is no longer in the text, and setText
     * then replaces the whole content, which reruns span application over it.
     */
    public void deleteEmoji() {
        if(emojis.size() <= 0){
            return ;
        }
        String code = wrap( emojis.get(emojis.size()- 1).getEmoCode());
        emojis.remove(emojis.size() - 1);
        String input = getText().toString();
        // lastIndexOf removes the latest occurrence when the same code appears more than once.
        int index = input.lastIndexOf(code);
        if (index >= 0) {
            input = input.substring(0, index) + input.substring(index + code.length());
        }
        setText(input);
    }

    private void insertAtCursor(CharSequence text, EditText editText) {
        int selectionStart = Selection.getSelectionStart(editText.getText());
        int selectionEnd = Selection.getSelectionEnd(editText.getText());
        // A non-empty selection is deleted first, so the insert replaces it: selecting 3–6 deletes
        // those chars and inserts at 3.
        if (selectionStart != selectionEnd) {
            editText.getText().replace(selectionStart, selectionEnd, "");
        }
        selectionEnd = Selection.getSelectionEnd(editText.getText());
        editText.getText().insert(selectionEnd, text);
    }

    private StringBuilder toMarkedBuilder(String emoCode){
        StringBuilder bb = new StringBuilder();
        bb.append(StringDecoder.decode(""));
        bb.append(emoCode);
        bb.append(StringDecoder.decode(""));
        return bb;
    }

    /**
     * 为新输入的文字重新应用表情span
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        // Pure deletions skip this; for inserted chars, old drawable spans in the inserted range
        // are removed so applySpansScaled does not layer new spans over them.
        if (lengthAfter != 0) {
            Spannable spannable = (Spannable) text;
            DrawableSpan[] drawableSpans = spannable.getSpans(start, start + lengthAfter, DrawableSpan.class);
            for (DrawableSpan span : drawableSpans) {
                spannable.removeSpan(span);
            }
            EmojiSpans.applySpansScaled((Spannable) text, start, lengthAfter, unicodeSpanSizeRatio, getPaint(), conflictSpanClasses);
        }
        // Super runs after spans are applied, so it sees the spanned text.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu item ids go to onTextContextMenuItem, so they act as standard text context menu
        // actions.
        return onTextContextMenuItem(item.getItemId());
    }

    /**
     * Inserts the raw code without markers and without recording it, so deleteEmoji does not see
     * it.
     */
    public void addEmoji(String emoCode) {
        insertAtCursor(emoCode, this);
    }

    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        unicodeSpanSizeRatio = ratio;
    }
    public void setConflictSpanClasses(Class[] conflictSpanClasses) {
        this.conflictSpanClasses = conflictSpanClasses;
    }
}
