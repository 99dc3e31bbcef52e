/*
 * A serializable package bean plus two static lookups that query the store server asynchronously
 * and report through small callback interfaces. findByGUID fetches one Article and converts it
 * with BeanConverter. It flags the package as downloaded when a package with the same guid is in
 * EmojiPackageManager's list. findByAuthor fetches the whole feed list, converts it into
 * categories and keeps the packages whose author GUID matches. Both pass a server failure's reason
 * straight on and drop its numeric code.
 */
package com.ixdetec.bqmmsdk.bean;

import android.content.Context;
import com.ixdetec.bqmmsdk.cache.BeanConverter;
import com.ixdetec.bqmmsdk.core.EmojiPackageManager;
import com.ixdetec.bqmmsdk.core.SdkManager;
import com.valnezo.store.callback.DetailApi;
import com.valnezo.store.callback.PendingApi;
import com.valnezo.store.model.Article;
import com.valnezo.store.model.Feed;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.SafeCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A sticker/emoji package: what the store tells of it, and its download state on this device. */
public class EmojiPackage implements java.io.Serializable {
    /**
     * A primitive int, so it reads 0 until setId is called.
     */
    private int id;
    private String guid;
    private String name;
    private String intro;
    private String cover;
    private String banner;
    private String chatIcon;
    private String pathofchatIcon;
    private String copyright;
    private String author;
    /**
     * Has a getter but no setter here. findByAuthor matches on this value, and a package whose
     * authorGUID is null never matches.
     */
    private String authorGUID;
    private String authorName;
    private String authorIcon;
    private String authorDescription;
    private Date createtime;
    private Date updatetime;
    /**
     * A boxed Integer, so it can be null, unlike the primitive promotion, which reads 0 when
     * unset.
     */
    private Integer displayOrder;
    private String type;
    private String md5;
    /**
     * Download state kept as a free string; the progress value and the downloaded flag below are
     * stored separately, and nothing here keeps the three in step.
     */
    private String downstate;
    private float downloadpro;
    /**
     * Written through setIshaddown but never read back by any getter in this class.
     */
    private boolean ishaddown;
    /**
     * A String rather than a boolean, so callers compare its text content.
     */
    private String isDefaultPackage;
    private int promotion;
    private String recommend_pic;
    private String preload;
    private String restrict_region;
    private String tab_type;
    private boolean is_emoji;
    /**
     * Null until setEmojis is called; getEmojis returns the stored list itself.
     */
    private List<Emoji> emojis;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public String getPathofchatIcon() {
        return pathofchatIcon;
    }

    public void setPathofchatIcon(String pathofchatIcon) {
        this.pathofchatIcon = pathofchatIcon;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorGUID() {
        return authorGUID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownstate() {
        return downstate;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public float getDownloadpro() {
        return downloadpro;
    }

    public void setDownloadpro(float downloadpro) {
        this.downloadpro = downloadpro;
    }

    public void setIshaddown(boolean ishaddown) {
        this.ishaddown = ishaddown;
    }

    public String getIsDefaultPackage() {
        return isDefaultPackage;
    }

    public void setIsDefaultPackage(String isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public void setRestrict_region(String restrict_region) {
        this.restrict_region = restrict_region;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    /** Told the outcome of {@link #findByGUID}. */
    public interface FindOneCallback {
        void onSuccess(EmojiPackage emojiPackage);

        void onFailure(String reason);
    }

    /** Told the outcome of {@link #findByAuthor}. */
    public interface FindListCallback {
        void onSuccess(List<EmojiPackage> packages);

        void onFailure(String reason);
    }

    public boolean is_emoji() {
        return is_emoji;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    /** Loads one package's details (with its emojis) from the store server. */
    public static void findByGUID(final Context context, String guid, final FindOneCallback callback) {
        // The callback runs only after the server answers, so callers must not expect a result
        // when findByGUID returns.
        new DetailApi().fetchDetail(guid, new ObjectCallback<Article>() {
            @Override
            protected void onSuccess(Article article, long timestamp) {
                // The loop scans the whole local list without stopping early, so downloaded ends
                // true if any local package matches. For example, local guids [a, b] with article
                // key b give true.
                boolean downloaded = false;
                for (EmojiPackage local : EmojiPackageManager.getInstance().getPackages()) {
                    // Local packages with a null guid are skipped before equals is called. An
                    // article with a null key matches nothing and is reported as not downloaded.
                    if (local.getGuid() != null && local.getGuid().equals(article.getKey())) {
                        downloaded = true;
                    }
                }
                // The converter gets the Context passed to findByGUID, together with the
                // downloaded flag just computed.
                callback.onSuccess(BeanConverter.toEmojiPackage(context, article, downloaded));
            }

            @Override
            protected void onFailure(int code, String reason) {
                // Only the reason reaches the caller; the numeric code is dropped.
                callback.onFailure(reason);
            }
        });
    }

    /** Loads the store's package list and keeps the packages of one author. */
    public static void findByAuthor(final String authorGuid, final FindListCallback callback) {
        // Fetches the full package list and filters it here, so the cost does not depend on how
        // many packages the author has.
        new PendingApi().fetchAll(new SafeCallback<List<Feed>>() {
            @Override
            @SuppressWarnings("unchecked")
            protected void onSuccess(Object data, long timestamp) {
                // The data arrives as Object. The instanceof check guards the unchecked cast, and
                // any non-list payload leaves the result empty while onSuccess still runs.
                List<EmojiPackage> packages = new ArrayList<>();
                if (data instanceof List) {
                    // findByAuthor takes no Context, so the converter gets the one held by
                    // SdkManager.
                    Context context = SdkManager.getInstance().getContext();
                    for (PackageCategoryBean category : BeanConverter.toPackageCategoryList(context, (List<Feed>) data)) {
                        // A category with no package list is skipped instead of throwing in the
                        // inner loop.
                        if (category.getEmojiPackages() == null) {
                            continue;
                        }
                        for (EmojiPackage emojiPackage : category.getEmojiPackages()) {
                            // A null authorGuid matches nothing, so the caller gets an empty list
                            // rather than an error. For example, with category A holding packages
                            // by x and y and category B holding one by x, authorGuid x returns two
                            // packages in category order.
                            if (authorGuid != null && authorGuid.equals(emojiPackage.getAuthorGUID())) {
                                packages.add(emojiPackage);
                            }
                        }
                    }
                }
                // Runs even when nothing matched, so an empty list means no packages by that
                // author.
                callback.onSuccess(packages);
            }

            @Override
            protected void onFailure(int code, String reason) {
                // As in findByGUID, only the reason is forwarded and the code is dropped.
                callback.onFailure(reason);
            }
        });
    }

}
