package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.valnezo.store.model.Topic;
import com.valnezo.store.net.ObjectCallback;

/** The store's banner topic: shown as the list's banner carousel. */
class BannerDataCallback extends ObjectCallback<Topic> {
    final DTStorePackageListActivity activity;

    BannerDataCallback(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Topic topic, long timestamp) {
        AdBannerInfoBean banner = BeanConverter.toAdBannerInfo(activity.context, topic);
        activity.adBanner = banner;
        if (banner != null && banner.getEmojiPackages() != null) {
            activity.buildBanner(banner.getEmojiPackages());
        }
    }

    @Override
    protected void onFailure(int code, String reason) {
        activity.packageTitleView.hide();
    }
}
