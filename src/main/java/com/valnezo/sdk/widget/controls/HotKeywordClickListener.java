/*
 * Handles a tap on one keyword chip that SearchPanel builds. If the panel has a callback, it puts
 * the keyword into the search input, hides the keyboard, runs the search and switches the toolbar
 * to the search box. It then records an event with the keyword on every tap, with or without a
 * callback.
 */
package com.valnezo.sdk.widget.controls;

import android.view.View;

import com.valnezo.sdk.ValnezoSdkCore;

import util.text.StringDecoder;

import java.util.HashMap;

/**
 * 点击事件
 */

class HotKeywordClickListener implements View.OnClickListener {
    final SearchPanel panel;
    final String keyword;
    final boolean isSuggest;

    HotKeywordClickListener(SearchPanel panel, String keyword, boolean isSuggest) {
        this.panel = panel;
        this.keyword = keyword;
        this.isSuggest = isSuggest;
    }

    @Override
    public void onClick(View v) {
        if (panel.callback != null) {
            panel.searchInput.setText(keyword); // 更新搜索内容
            panel.hideKeyboard(); // 熄灭键盘
            panel.callback.search(keyword); // 搜索内容
            // 切换到搜索状态
            panel.searchBox.setVisibility(View.VISIBLE);
            panel.searchIcon.setVisibility(View.GONE);
            panel.suggestionView.setVisibility(View.GONE);
        }
        // 统计
        HashMap<String, Object> params = new HashMap<>(2);
        params.put(StringDecoder.decode(""), keyword);
        // The flag is 1 for chips built for the history area and 0 for chips in the toolbar
        // suggestion row.
        params.put(StringDecoder.decode(""), !isSuggest ? 1 : 0);
        ValnezoSdkCore.trackEvent(StringDecoder.decode(""), params);
    }
}
