package com.valnezo.sdk.ui.controller;

import android.text.TextUtils;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.core.image.ImageSource2;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.popup.ChoicePopup;
import com.valnezo.sdk.share.PaymentHelper;

import util.text.StringDecoder;

class PopupResultListener implements ChoicePopup.SelectListener {
    final InputPopupController.InputPopupHolder holder;

    PopupResultListener(InputPopupController.InputPopupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSelect(String url, String token, SizeInfo entry, int offset) {
        if ((entry.type == 0) || (entry.type == 1) || (entry.type == 3)) {
            ValnezoSdkCore.trackTimedEvent(entry.title, StringDecoder.decode(""), StringDecoder.decode(""), holder.queue.getNextToken(), token);
            ImageSource2 imageSource = new ImageSource2();
            imageSource.setId(url);
            imageSource.setTitle(entry.title);
            imageSource.setSubtitle(entry.subtitle);
            imageSource.setIconUrl(entry.iconUrl);
            imageSource.setLink(entry.link);
            imageSource.setUrl(entry.url);
            imageSource.setWidth(entry.width);
            imageSource.setHeight(entry.height);
            imageSource.setFormat(entry.format);
            imageSource.setBitrate(entry.bitrate);
            imageSource.setCodecMissing(TextUtils.equals(entry.codec, StringDecoder.decode("")));
            imageSource.setSizeBytes(entry.sizeBytes);
            ValnezoSdkCore.reportResult(holder.queue.getFromCache(), holder.queue.getNextToken(), offset, holder.queue.getPageSize(), imageSource);
            if (entry.type == 1) {
                ValnezoSdkCore.trackTimedEvent(entry.title, StringDecoder.decode(""), StringDecoder.decode(""), holder.queue.getNextToken(), token);
            } else if (entry.type == 3) {
                ValnezoSdkCore.trackTimedEvent(entry.title, StringDecoder.decode(""), StringDecoder.decode(""), holder.queue.getNextToken(), token);
            }
            holder.popupWindow.dismiss();
        } else if (entry.extra != null && entry.extra.options != null) {
            ValnezoSdkCore.trackTimedEvent(entry.extra.label, StringDecoder.decode(""), StringDecoder.decode(""), null, null);
            PaymentHelper.launchPay(holder.activity, entry.extra.options, entry.extra.label, StringDecoder.decode(""), holder.queue.getNextToken(), token);
        } else {
            holder.popupWindow.dismiss();
        }
    }
}
