/*
 * An emoji provider for QMUI's QQ-face text views. Every lookup reports that no emoji matches, so
 * text is always rendered as plain characters. Callers get the single shared instance through
 * getInstance().
 */
package cn.daltedor.dblibrary.face;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.qmuiteam.qmui.qqface.IQMUIQQFaceManager;

/**
 * 表情管理：没有表情表，文字原样显示
 */
public class WxFaceManager implements IQMUIQQFaceManager {
    /**
     * Created lazily on first use, without synchronization.
     */
    private static WxFaceManager sInstance;
    /**
     * Stored by setApplication(), but no method in this class reads it.
     */
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static WxFaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new WxFaceManager();
        }
        return sInstance;
    }

    @Override
    public boolean maybeSoftBankEmoji(char c) {
        // Returning false and 0 from every lookup below means no character is ever swapped for an
        // image.
        return false;
    }

    @Override
    public int getSoftbankEmojiResource(char c) {
        return 0;
    }

    @Override
    public boolean maybeEmoji(int codePoint) {
        return false;
    }

    @Override
    public int getEmojiResource(int codePoint) {
        return 0;
    }

    @Override
    public int getDoubleUnicodeEmoji(int currentCodePoint, int nextCodePoint) {
        return 0;
    }

    @Override
    public int getQQfaceResource(CharSequence text) {
        return 0;
    }

    @Override
    public Drawable getSpecialBoundsDrawable(CharSequence text) {
        // A null drawable means there is no special-bounds image for any text.
        return null;
    }

    @Override
    public int getSpecialDrawableMaxHeight() {
        return 0;
    }
}
