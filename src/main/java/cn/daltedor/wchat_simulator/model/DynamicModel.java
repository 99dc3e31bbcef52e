/*
 * Reads stored dynamics with their likes and comments from the LitePal database, and fetches
 * random dynamics, likes, comments and contact headers over HTTP through OkHttpUtils. Each network
 * method reports to the DynamicPresenter under its request code, calling onFailed with the
 * exception message on error and onSuccess with the response body otherwise. The dynamic, like and
 * comment fetches first parse the body and save rows through a private handler, and only then
 * notify the presenter. The like and comment handlers read the target dynamic back through
 * getDynamicList(dycId), append the new rows to it, and save both sides.
 */
package cn.daltedor.wchat_simulator.model;

import android.text.TextUtils;
import android.util.Log;

import cn.daltedor.dblibrary.bean.CommentRsp;
import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.LikeRsp;
import cn.daltedor.dblibrary.bean.RandomDycRsp;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.contract.DynamicContract;
import cn.daltedor.wchat_simulator.presenter.DynamicPresenter;

import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * Holds no fields, so every call either reads the database or starts a new request, and one
 * instance can serve repeated calls.
 */
public class DynamicModel implements DynamicContract.Model {
    /**
     * Posts two fixed parameters to the wallet info endpoint and hands the raw response string to
     * the presenter under rqscode. Nothing is parsed or stored here, and on failure onFailed
     * receives the exception message, which can be null.
     */
    @Override
    public void getPayIcon(final int rqscode, final DynamicPresenter presenter) {
        OkHttpUtils.post().url(HttpUtils.WX_WALLETS_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(rqscode, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        presenter.onSuccess(rqscode, s);
                    }
                });
    }

    /**
     * Passing 0 makes getDynamicList(long) skip the id filter and load every stored dynamic.
     */
    public List<DynamicBean> getDynamicList() {
        return getDynamicList(0);
    }

    /**
     * Builds a list with a header bean of item type 0 first, followed by the stored dynamics
     * sorted by the decoded order clause. Each dynamic carries the likes and comments whose dynaId
     * equals its id. A nonzero dycId filters the query through a decoded where clause bound to
     * that id. For example, dynamics with ids 5 and 7 and likes with dynaIds 5, 5 and 7 give a
     * three-item list in which bean 5 holds two likes and bean 7 holds one.
     */
    private List<DynamicBean> getDynamicList(long dycId) {
        List<DynamicBean> list = new ArrayList<>();
        DynamicBean headerBean = new DynamicBean();
        headerBean.setItemType(0);
        list.add(headerBean);

        // All likes and comments are read once up front and matched in memory, so there is no
        // query per dynamic.
        List<DynaLike> allLikes = LitePal.findAll(DynaLike.class);
        List<DynaComment> allComments = LitePal.findAll(DynaComment.class);
        List<DynamicBean> dynamicBeans = null;
        String orderBy = StringDecoder.decode("");
        if (dycId != 0) {
            dynamicBeans = LitePal.where(StringDecoder.decode(""), dycId + "")
                    .order(orderBy).find(DynamicBean.class);
        } else {
            dynamicBeans = LitePal.select().order(orderBy).find(DynamicBean.class);
        }
        // A null or empty result still returns the header, so callers always get at least one
        // item.
        if (dynamicBeans == null || dynamicBeans.isEmpty()) return list;

        for (DynamicBean bean : dynamicBeans) {
            long id = bean.getId();
            List<DynaLike> likes = bean.getLikes();
            List<DynaComment> comments = bean.getComments();
            /* 筛选dyclike */
            if (allLikes != null && !allLikes.isEmpty())
                for (DynaLike like : allLikes) {
                    if (like != null && like.getDynaId() == id) {
                        // Matches are appended to any list the bean already holds; setLikes runs
                        // on every match so that a bean whose list was null ends up with the new
                        // list.
                        if (likes == null) {
                            likes = new ArrayList<>();
                        }
                        likes.add(like);
                        bean.setLikes(likes);
                    }
                }
            /* 筛选comment */
            if (allComments != null && !allComments.isEmpty())
                for (DynaComment comment : allComments) {
                    if (comment != null && comment.getDynaId() == id) {
                        // Same rule as for likes: an existing list is extended, and a missing one
                        // is created on the first matching comment.
                        if (comments == null) {
                            comments = new ArrayList<>();
                        }
                        comments.add(comment);
                        bean.setComments(comments);
                    }
                }
        }
        // The header stays at index 0, which the like and comment handlers rely on when they take
        // index 1.
        list.addAll(dynamicBeans);
        return list;
    }

    /**
     * Parses a random-dynamics response and saves one DynamicBean per entry, using the id from the
     * response as the bean id. A null response, or null or empty data, leaves the database
     * untouched.
     */
    private void handleDycRsp(String v) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + v);
        RandomDycRsp rsp = JsonUtils.StringToObject(v, RandomDycRsp.class);
        if (rsp == null) return;
        List<RandomDycRsp.RandomDyc> data = rsp.getData();
        if (data == null || data.isEmpty()) return;
        for (RandomDycRsp.RandomDyc dyc : data) {
            long id = dyc.getId();
            String content = dyc.getContent();
            String name = dyc.getName();
            String avatar = dyc.getAvatar();
            String createTime = dyc.getUpdateTime();

            List<RandomDycRsp.RandomDyc.DycPhoto> photos = dyc.getPhotos();
            DynamicBean bean = new DynamicBean();
            bean.setId(id);
            bean.setContent(content);
            bean.setName(name);
            // The avatar and all media paths are stored as RES_URL followed by the path the
            // response gives.
            avatar = HttpUtils.RES_URL + avatar;
            bean.setAvatar(avatar);
            List<String> dycPhotoList = new ArrayList<>();
            String videoUrl = "";
            String videoImgUrl = "";
            // Type 2 is the default, so an entry with no photos and no video is saved as type 2
            // with an empty photo list.
            int itemType = 2;
            if (photos != null && !photos.isEmpty()) {
                // the last matching photo or video decides the item type
                for (RandomDycRsp.RandomDyc.DycPhoto photo : photos) {
                    if (photo == null) continue;
                    String dycDycPotoUrl = photo.getPhoto();
                    // A non-empty photo path decides that element; the video branch runs only when
                    // the photo path is empty.
                    if (!TextUtils.isEmpty(dycDycPotoUrl)) {
                        dycDycPotoUrl = HttpUtils.RES_URL + dycDycPotoUrl;
                        dycPhotoList.add(dycDycPotoUrl);
                        itemType = 2;
                        continue;
                    }
                    if (photo.getVideo() != null && !TextUtils.isEmpty(photo.getVideo().getUrl())) {
                        videoUrl = HttpUtils.RES_URL + photo.getVideo().getUrl();
                        videoImgUrl = HttpUtils.RES_URL + photo.getVideo().getCover();
                        itemType = 3;
                    }
                }
            }
            bean.setItemType(itemType);
            // Only the fields of the chosen type are set: the photo list for type 2, and the video
            // and cover URLs for type 3.
            if (itemType == 2) {
                bean.setPhotos(dycPhotoList);
            } else {
                bean.setVideoUrl(videoUrl);
                bean.setVideoImgUrl(videoImgUrl);
            }
            // The current time is used when the response has no update time; otherwise the time is
            // parsed with a decoded pattern.
            long time = System.currentTimeMillis();
            if (createTime != null) {
                time = TimeUtils.getLTimeByFormat(createTime, StringDecoder.decode(""));
            }
            bean.setCreateTime(time);
            bean.save();
        }
    }

    /**
     * Requests one page of random dynamics. The body is saved through handleDycRsp before
     * onSuccess runs, so a database read started from onSuccess already sees the new rows.
     */
    @Override
    public void getRandomDynamic(int page, final int rqscode, final DynamicPresenter presenter) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(rqscode, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        handleDycRsp(s);
                        presenter.onSuccess(rqscode, s);
                    }
                });
    }

    /**
     * Sends the same request as getRandomDynamic to the same endpoint. The body is parsed as likes
     * and attached to the dynamic with id dycId before the presenter is notified.
     */
    public void getRandomLike(int page, final int rqscode, final DynamicPresenter presenter, final long dycId) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(rqscode, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        handleRandomLikes(s, dycId);
                        presenter.onSuccess(rqscode, s);
                    }
                });
    }

    /**
     * Sends the same request as getRandomLike. The body is parsed as comments and attached to the
     * dynamic with id dycId before onSuccess is called.
     */
    public void getRandomComment(int page, final int rqscode, final DynamicPresenter presenter, final long dycId) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(rqscode, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        handleRandomComment(s, dycId);
                        presenter.onSuccess(rqscode, s);
                    }
                });
    }

    /**
     * Turns each returned comment into a DynaComment addressed to the dynamic's author name and
     * appends it to that dynamic's existing comments. It then saves the whole list and writes the
     * dynamic back to the row with id dycId.
     */
    private void handleRandomComment(String v, long dycId) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + v);
        CommentRsp rsp = JsonUtils.StringToObject(v, CommentRsp.class);
        if (rsp == null) return;
        List<CommentRsp.RandomComment> data = rsp.getData();
        List<DynamicBean> dynamicList = getDynamicList(dycId);
        if (dynamicList == null || dynamicList.isEmpty()) return;
        // index 0 is the header item, the dynamic itself follows it
        DynamicBean bean = dynamicList.get(dynamicList.size() > 1 ? 1 : 0);
        // When no dynamic matches dycId the list holds only the header, so index 0 is taken and
        // the header bean is the one that gets the comments.
        if (bean == null || data == null || data.isEmpty()) return;
        List<DynaComment> comments = null;
        if (bean.getComments() == null) {
            comments = new ArrayList<>();
        } else {
            comments = bean.getComments();
        }
        for (CommentRsp.RandomComment comment : data) {
            comment.getId();
            String name = comment.getName();
            String avatar = comment.getAvatar();
            String content = comment.getContent();
            String updateTime = comment.getUpdateTime();

            DynaComment dynaComment = new DynaComment();

            dynaComment.setUserName(name);
            dynaComment.setUserAvatar(avatar);
            dynaComment.setToName(bean.getName());
            dynaComment.setContent(content);
            // The time is set only when the parsed value is positive, so an empty updateTime, or a
            // parse result of 0 or less, leaves the DynaComment default.
            long time = 0;
            if (!TextUtils.isEmpty(updateTime))
                time = TimeUtils.getLTimeByFormat(updateTime, StringDecoder.decode(""));
            if (time > 0)
                dynaComment.setTime(time);
            dynaComment.setDynaId(dycId);
            comments.add(dynaComment);
        }
        // saveAll receives the earlier comments together with the new ones, and update(dycId) then
        // writes the changed bean to that row.
        LitePal.saveAll(comments);
        bean.setComments(comments);
        bean.update(dycId);
    }

    /**
     * Works like handleRandomComment but for likes. Each entry becomes a DynaLike with the
     * returned name and avatar and a dynaId of dycId, so a later getDynamicList groups it under
     * that dynamic. For example, a bean with 2 stored likes and a response of 3 entries ends up
     * with 5 likes passed to saveAll.
     */
    private void handleRandomLikes(String v, long dycId) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + v);
        LikeRsp rsp = JsonUtils.StringToObject(v, LikeRsp.class);
        if (rsp == null) return;
        List<LikeRsp.RandomLike> data = rsp.getData();
        List<DynamicBean> dynamicList = getDynamicList(dycId);
        if (dynamicList == null || dynamicList.isEmpty()) return;
        // index 0 is the header item, the dynamic itself follows it
        DynamicBean bean = dynamicList.get(dynamicList.size() > 1 ? 1 : 0);
        if (bean == null || data == null || data.isEmpty()) return;
        List<DynaLike> likes = null;
        if (bean.getLikes() == null) {
            likes = new ArrayList<>();
        } else {
            likes = bean.getLikes();
        }
        for (LikeRsp.RandomLike like : data) {
            like.getId();
            String name = like.getName();
            String avatar = like.getAvatar();

            DynaLike dynaLike = new DynaLike();
            dynaLike.setName(name);
            dynaLike.setAvatar(avatar);
            dynaLike.setDynaId(dycId);
            likes.add(dynaLike);
        }
        LitePal.saveAll(likes);
        bean.setLikes(likes);
        bean.update(dycId);
    }

    /**
     * Requests contact header info with four parameters, the last being number. The presenter
     * receives number, a decoded separator and the body joined into one string, so the requested
     * count comes back together with the reply.
     */
    public void getRandomNewDyna(final long number, final int rqscode, final DynamicPresenter presenter) {
        OkHttpUtils.get().url(HttpUtils.WX_CONTACT_INFO_HEADERS_BY_TYPE)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), number + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                        presenter.onFailed(rqscode, e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                        presenter.onSuccess(rqscode, number + StringDecoder.decode("") + s);
                    }
                });
    }
}
