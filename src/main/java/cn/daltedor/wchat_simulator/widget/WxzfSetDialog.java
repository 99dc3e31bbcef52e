/*
 * DyhDialog subclass bound to ConversationMsg.WXZF: the constructor sets chatType, onCreate loads
 * the matching conversation into conver before the parent's onCreate runs, and setListener adapts
 * the callback.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.os.Bundle;

import cn.daltedor.dblibrary.bean.ConversationMsg;

import util.text.StringDecoder;

import org.litepal.LitePal;

/**
 * 微信支付会话设置：同订阅号设置（DyhDialog），改的是会话列表里的微信支付会话（chatType 5）
 */
public class WxzfSetDialog extends DyhDialog {

    public interface WxzfListener {
        void onWxzfSetting(boolean isYes);
    }

    public WxzfSetDialog(Context context) {
        super(context);
        chatType = ConversationMsg.WXZF;
    }

    public WxzfSetDialog setListener(final WxzfListener listener) {
        setListener(new DyhListener() {
            @Override
            public void onDyhSetting() {
                // Always reports true; the DyhListener callback carries no value.
                listener.onWxzfSetting(true);
            }
        });
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate so conver is already set when the parent builds the dialog;
        // findFirst yields null when no row matches.
        conver = LitePal.where(StringDecoder.decode(""), ConversationMsg.WXZF + "").findFirst(ConversationMsg.class);
        super.onCreate(savedInstanceState);
    }
}
