/*
 * Backs the post detail screen: it fetches wallet data, random posts, random likes and random
 * comments from the server, and keeps posts and likes in the local LitePal database. Network calls
 * run asynchronously and report to a DynaDetailPresenter together with the caller's requestCode,
 * so one presenter can tell which request finished. Random posts and likes are written to the
 * database inside the response callback before the presenter is told of success, so a presenter
 * that reloads getDynamicList afterwards sees the new rows. Local lists begin with a placeholder
 * item of type 0, and code reading the first real post uses index 1.
 */
package cn.daltedor.wchat_simulator.model;

import android.text.TextUtils;
import android.util.Log;

import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.LikeRsp;
import cn.daltedor.dblibrary.bean.RandomDycRsp;
import cn.daltedor.dblibrary.databases.JsonUtils;
import cn.daltedor.dblibrary.utils.HttpUtils;
import cn.daltedor.wchat_simulator.contract.DynaDetailContract;
import cn.daltedor.wchat_simulator.presenter.DynaDetailPresenter;

import com.valrolor.base.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class DynaDetailModel implements DynaDetailContract.Model {

    /**
     * Sends the same wallet request as the chat screen, but echoes requestCode back in both
     * callbacks.
     */
    @Override
    public void getPayIcon(final int requestCode, final DynaDetailPresenter dynaDetailPresenter) {
        OkHttpUtils.post().url(HttpUtils.WX_WALLETS_INFO)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                dynaDetailPresenter.onFailed(requestCode, e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                dynaDetailPresenter.onSuccess(requestCode, s);
            }
        });
    }

    /**
     * Returns every stored post, because the value 0 makes the private overload skip its filter.
     */
    public List<DynamicBean> getDynamicList() {
        return getDynamicList(0);
    }
    /**
     * Builds a list whose index 0 is an empty item of type 0, with any real records following from
     * index 1 in the decoded sort order. When the query finds no rows or returns null, the list
     * holds only the placeholder, so its size is never below one.
     */
    private List<DynamicBean> getDynamicList(int dycId) {
        List<DynamicBean> result = new ArrayList<>();
        DynamicBean nullItem = new DynamicBean();
        nullItem.setItemType(0);
        result.add(nullItem);//添加一个空的

        //查出所有的数据源
        String orderby = StringDecoder.decode("");
        List<DynamicBean> all;
        // A non-zero dycId is bound as a string argument to the where condition, narrowing the
        // query; zero selects all rows.
        if (dycId != 0) {
            all = LitePal.where(StringDecoder.decode(""), "" + dycId).order(orderby).find(DynamicBean.class);
        } else {
            all = LitePal.select().order(orderby).find(DynamicBean.class);
        }
        if (all != null) {
            if (!all.isEmpty()) {
                result.addAll(all);
            }
        }
        return result;
    }


    /**
     * Requests one page of random posts, with the page number sent as text, so 3 becomes "3".
     */
    @Override
    public void getRandomDynamic(int page, final int requestCode, final DynaDetailPresenter dynaDetailPresenter) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                dynaDetailPresenter.onFailed(requestCode, e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                // The posts are saved before onSuccess, so the stored rows already exist when the
                // presenter reacts.
                handleDycRsp(s);
                dynaDetailPresenter.onSuccess(requestCode, s);
            }
        });
    }

    /**
     * Turns each post in the response into a DynamicBean and saves it. A null parse result or an
     * empty data list stores nothing.
     */
    private void handleDycRsp(String json) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + json);
        RandomDycRsp randomDycRsp = JsonUtils.StringToObject(json, RandomDycRsp.class);
        if (randomDycRsp != null) {
            List<RandomDycRsp.RandomDyc> data = randomDycRsp.getData();
            if (data != null && !data.isEmpty()) {
                //遍历
                for (RandomDycRsp.RandomDyc e : data) {
                    long id = e.getId();
                    String content = e.getContent();
                    String name = e.getName();
                    String avatar = e.getAvatar();
                    String updateTime = e.getUpdateTime();
                    List<RandomDycRsp.RandomDyc.DycPhoto> photos = e.getPhotos();
                    DynamicBean dynamicBean = new DynamicBean();
                    dynamicBean.setId(id);
                    dynamicBean.setContent(content);
                    dynamicBean.setName(name);
                    // Server paths for the avatar, pictures, video and cover are made absolute by
                    // prefixing RES_URL.
                    dynamicBean.setAvatar(HttpUtils.RES_URL + avatar);

                    String videoImgUrl = "";//封面
                    String videoUrl = "";
                    List<String> imgUrls = new ArrayList<>();
                    int itemType = 2;//默认是2
                    // Entries are scanned in order, and the last one carrying a picture or a video
                    // URL decides the type. Pictures followed by a video give type 3 with that
                    // video, while a video followed by a picture gives type 2. Entries with
                    // neither leave the type unchanged, and a null or empty photo list keeps the
                    // default of 2.
                    if (photos != null && !photos.isEmpty()) {
                        for (RandomDycRsp.RandomDyc.DycPhoto photo : photos) {
                            if (photo != null) {
                                if (!TextUtils.isEmpty(photo.getPhoto())) {
                                    imgUrls.add(HttpUtils.RES_URL + photo.getPhoto());
                                    // a later picture switches the item back to the picture type
                                    itemType = 2;
                                } else {
                                    if (photo.getVideo() != null && !TextUtils.isEmpty(photo.getVideo().getUrl())) {
                                        //说明有视频了
                                        itemType = 3;
                                        videoUrl = HttpUtils.RES_URL + photo.getVideo().getUrl();
                                        videoImgUrl = HttpUtils.RES_URL + photo.getVideo().getCover();
                                    }
                                }
                            }


                        }
                    }
                    // Picture URLs collected earlier are dropped when the type ends as 3, and the
                    // video fields stay unset when it ends as 2.
                    dynamicBean.setItemType(itemType);
                    //有视频，则用视频，没有视频用图片
                    if (itemType == 2) {
                        dynamicBean.setPhotos(imgUrls);
                    } else {
                        dynamicBean.setVideoUrl(videoUrl);
                        dynamicBean.setVideoImgUrl(videoImgUrl);
                    }
                    // The current time is used only when the response has no update time;
                    // otherwise the update time is parsed with the decoded pattern into
                    // milliseconds.
                    long createTime = System.currentTimeMillis();

                    if (updateTime != null) {
                        createTime = TimeUtils.getLTimeByFormat(updateTime, StringDecoder.decode(""));
                    }
                    dynamicBean.setCreateTime(createTime);
                    // save() writes the bean through LitePal, with its id copied from the server
                    // record.
                    dynamicBean.save();
                }
            }
        }
    }

    /**
     * Asks the random endpoint for a like count, then stores the returned likes on the post
     * selected by dycId before notifying the presenter.
     */
    public void getRandomLike(int like, final int requestCode, final DynaDetailPresenter dynaDetailPresenter, final int dycId) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), like + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                dynaDetailPresenter.onFailed(requestCode, e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                handleRandomLikes(s, dycId);
                dynaDetailPresenter.onSuccess(requestCode, s);
            }
        });
    }

    /**
     * Fetches random comments with the count sent as text. Unlike likes, the response is not
     * stored and goes to the presenter as received.
     */
    public void getRandomComment(int comment, final int requestCode, final DynaDetailPresenter dynaDetailPresenter, int dycId) {
        OkHttpUtils.get().url(HttpUtils.WX_DYNAMIC_RANDOM)
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), StringDecoder.decode(""))
                .addParams(StringDecoder.decode(""), comment + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                dynaDetailPresenter.onFailed(requestCode, e.getMessage());

            }

            @Override
            public void onResponse(String s, int i) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + s);
                dynaDetailPresenter.onSuccess(requestCode, s);
            }
        });
    }

    /**
     * Appends the returned likes to the first real post of getDynamicList(dycId), at index 1,
     * because index 0 is the placeholder. The list size must exceed one, so when no post matches,
     * nothing changes. With dycId 0 the list holds every post, and the first one in sort order is
     * taken.
     */
    private void handleRandomLikes(String json, int dycId) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + json);
        LikeRsp likeRsp = JsonUtils.StringToObject(json, LikeRsp.class);
        if (likeRsp != null) {
            List<LikeRsp.RandomLike> data = likeRsp.getData();
            List<DynamicBean> dynamicList = getDynamicList(dycId);
            if (dynamicList != null && dynamicList.size() > 1) {
                DynamicBean dynamicBean = dynamicList.get(1);
                if (dynamicBean != null && data != null && !data.isEmpty()) {
                    List<DynaLike> likes;
                    // A post with no likes yet gets a new list; otherwise new likes are added
                    // after the existing ones. Repeated calls therefore keep growing the list, so
                    // 2 stored likes plus 3 received gives 5.
                    if (dynamicBean.getLikes() == null) {
                        likes = new ArrayList<>();
                    } else {
                        likes = dynamicBean.getLikes();
                    }
                    //遍历
                    for (LikeRsp.RandomLike e : data) {
                        DynaLike dynaLike = new DynaLike();
                        e.getId();
                        String name = e.getName();
                        String avatar = e.getAvatar();
                        dynaLike.setName(name);
                        // The avatar is kept as received, without the RES_URL prefix that
                        // handleDycRsp adds for posts.
                        dynaLike.setAvatar(avatar);
                        likes.add(dynaLike);
                    }
                    // setLikes followed by update(dycId) writes the merged list back to the row
                    // whose id is dycId.
                    dynamicBean.setLikes(likes);
                    //更新到数据库中
                    dynamicBean.update(dycId);
                }
            }
        }
    }
}
