/*
 * Receives the package detail response for an EmojiPageFragment, converts it to emojis stored on
 * that fragment, and shows the first page of them.
 */
package com.ixdetec.bqmmsdk.emojipanel;

import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Article;
import com.valnezo.store.model.Channel;
import com.ixdetec.baseframe.utils.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.BeanConverter;

import util.text.StringDecoder;

import java.util.List;

/**
 * 表情数据请求回调
 * 
 */
class EmojiRequestCallback extends ObjectCallback {
    final EmojiPageFragment fragment;

    EmojiRequestCallback(EmojiPageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object object, long requestId) {
        handleResult((Article)object, requestId);
    }

    /**
     * The converted list is written to fragment.emojis before anything else, so a later initData
     * reuses it without another request. The preload listener gets the full list, while only the
     * page-sized copy is displayed. A null or empty conversion leaves the page unchanged.
     */
    public void handleResult(Article result, long requestId) {
        List<Channel> channels = result.getComments();
        // 转换数据
        fragment.emojis = (BeanConverter.toEmojiList(channels));
        if (fragment.emojis != null && fragment.emojis.size() > 0) {
            if (fragment.preloadListener != null && fragment.emojiPackage != null) {
                fragment.preloadListener.onInitPreloadData(fragment.emojiPackage.getGuid(),
                        fragment.emojis);
            }
            List<Emoji> emojiList = fragment.limitToPageSize(fragment.emojis);
            fragment.showEmojis(emojiList);
        }
    }

    @Override
    public void onFailure(int requestId, String reason) {
        // A failure is only logged with the request id and reason; the fragment gets no emojis.
        Logger.log(StringDecoder.decode("") + requestId + " " + reason
                + StringDecoder.decode(""));
    }
}
