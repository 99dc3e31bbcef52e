/*
 * Binds a list of DynamicBean posts to four row layouts: one header row plus link, image and video
 * post rows, chosen by BaseMultiItemQuickAdapter from each item's view type. convert sends the
 * header row to setHeadItem, which ignores the item and reads cover, signature, badge counts and
 * friend avatars from SaveUtils preferences, LitePal contacts and DataUtils account info. Every
 * other row goes first through setCommonItem for author, text, time, likes and comments, then
 * through its type-specific setter. Clicks are forwarded to one optional DynamicLister set through
 * setDynamicLister, and each handler skips the call while that listener is null.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.AccountInfo;
import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.dblibrary.bean.DynaLike;
import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.dblibrary.bean.WechatContact;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.customview.CircleImageView;
import cn.daltedor.wchat_simulator.utils.DataUtils;
import cn.daltedor.wchat_simulator.utils.SmileUtilsWaiXian;
import cn.daltedor.wchat_simulator.widget.CommentListView;
import cn.daltedor.wchat_simulator.widget.ExpandTextView;
import cn.daltedor.wchat_simulator.widget.MultiImageView;
import cn.daltedor.wchat_simulator.widget.PraiseListView;
import cn.daltedor.wchat_simulator.widget.XCRoundRectImageView3;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.GlideHelp;
import com.valrolor.base.utils.SaveUtils;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

/**
 * 动态列表
 */
public class DynamicAdapter extends BaseMultiItemQuickAdapter<DynamicBean, BaseViewHolder> {

    /**
     * View-type codes registered against layouts in the constructor and switched on in convert, so
     * a new type needs both a layout registration and a case in convert.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;
    private List<DynamicBean> list;
    private Activity activity;
    /**
     * Optional receiver of list clicks; it stays null until setDynamicLister is called, and every
     * handler checks it before forwarding.
     */
    private DynamicLister dynamicLister;

    public DynamicAdapter(Activity context, List<DynamicBean> data) {
        super(data);
        this.activity = context;
        // Each addItemType pairs a view-type code with the layout inflated for rows of that type.
        addItemType(TYPE_HEAD, R.layout.item_dynamic_head);
        addItemType(TYPE_URL, R.layout.item_dynamic_url);
        addItemType(TYPE_IMG, R.layout.item_dynamic_img);
        addItemType(TYPE_VIDEO, R.layout.item_dynamic_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        // Header rows get only the header binding. All other rows share setCommonItem before their
        // own setter, and a type missing from the switch gets just the common part.
        if (helper.getItemViewType() == TYPE_HEAD) {
            setHeadItem(helper);
        } else {
            setCommonItem(helper, item);
            switch (helper.getItemViewType()) {
                case TYPE_URL:
                    setLinkItem(helper, item);
                    break;
                case TYPE_IMG:
                    setImgItem(helper, item);
                    break;
                case TYPE_VIDEO:
                    setVideoItem(helper, item);
                    break;
            }
        }
    }

    //所有item公共数据
    private void setCommonItem(BaseViewHolder helper, final DynamicBean item) {
        final String name = item.getName();
        String headUrl = item.getAvatar();

        // setGone with true shows the view and with false hides it, so the delete button appears
        // only on the user's own posts.
        if (item.isMyself())
            helper.setGone(R.id.deleteBtn, true);
        else
            helper.setGone(R.id.deleteBtn, false);
        // When the avatar does not already start with the decoded prefix, that prefix is removed
        // wherever it occurs inside the string and then prepended. A null avatar skips this step.
        if (headUrl != null && !headUrl.startsWith(StringDecoder.decode(""))) {
            String tag = StringDecoder.decode("");
            headUrl = tag + headUrl.replace(tag, "");
        }
        helper.setText(R.id.nameTv, name);
        //头像
        ImageView headIv = helper.getView(R.id.headIv);
        Glide.with(activity)
                .load(headUrl)
                .centerCrop()
                .placeholder(R.drawable.app_logo)    //预加载的图片
                .error(R.drawable.app_logo)
                .into(headIv);
        String contentText = item.getContent();
        String location = item.getLocation();
        long createTime = item.getCreateTime();
        // createTime is treated as epoch milliseconds because it goes straight into Date, and
        // TimeUtils formats it for timeTv.
        String time = TimeUtils.getDynamicTime(new Date(createTime));
        ExpandTextView contentTv = helper.getView(R.id.contentTv);
        // Content is parsed as HTML before SmileUtilsWaiXian processes the resulting Spanned, so
        // markup in the stored text is rendered rather than shown literally.
        Spanned span = Html.fromHtml(contentText);
        contentTv.setText(SmileUtilsWaiXian.getSmiledText(mContext, span));
        helper.setText(R.id.tv_location, location);
        helper.setText(R.id.timeTv, time);


        //处理点赞和评论列表
        boolean hasFavort = item.hasFavort();
        boolean hasComment = item.hasComment();
        final List<DynaLike> likeItems = item.getLikes();

        final List<DynaComment> commentsItems = item.getComments();
        // Collections.reverse works in place on the item's own list. That same reversed list
        // becomes the comment view's data and is also the list the click handler indexes, so a
        // clicked position maps to the comment shown there.
        Collections.reverse(commentsItems);//把评论反转
        //处理点赞
        List<String> favortList = new ArrayList<>();
        // Only like names reach PraiseListView; a null or empty like list leaves favortList empty.
        if (likeItems != null && !likeItems.isEmpty())
            for (DynaLike dl : likeItems) {
                favortList.add(dl.getName());
            }
        View digCommentBody = helper.getView(R.id.digCommentBody);
        PraiseListView praiseListView = helper.getView(R.id.praiseListView);
        CommentListView commentList = helper.getView(R.id.commentList);

        final View linDig = helper.getView(R.id.lin_dig);
        // The divider is hidden at the start of every bind because a recycled row keeps the
        // visibility left by the previous item.
        linDig.setVisibility(View.GONE);    //默认不显示
        // With no likes and no comments the whole block is hidden. With both, lin_dig is shown
        // between them, and with only one, just that list shows. For example, hasFavort true and
        // hasComment false shows praiseListView, hides commentList and keeps lin_dig hidden.
        if (!hasFavort && !hasComment) {
            digCommentBody.setVisibility(View.GONE);
        } else {
            if (hasFavort && hasComment) {
                linDig.setVisibility(View.VISIBLE);
            }

            if (hasFavort) {
                praiseListView.setDatas(favortList);
                praiseListView.setVisibility(View.VISIBLE);
            } else {
                praiseListView.setVisibility(View.GONE);
            }

            if (hasComment) {
                // The listeners are set again on every bind, so the handlers capture this row's
                // item and comment list rather than those of a recycled row.
                commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        DynaComment comment = commentsItems.get(position);
                        if (dynamicLister != null)
                            dynamicLister.clickItemComment(item, comment);
                    }
                });
                //评论长按
                commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position) {
                    }
                });
                commentList.setDatas(commentsItems);
                commentList.setVisibility(View.VISIBLE);
            } else {
                commentList.setVisibility(View.GONE);
            }

            digCommentBody.setVisibility(View.VISIBLE);
        }
        // The whole post is forwarded so the listener can act on it.
        helper.getView(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicLister != null)
                    dynamicLister.clickItemMore(item);
            }
        });
    }

    /**
     * Shows the single cover image, if there is one, through MultiImageView, then sizes the
     * tagContent overlay to match it.
     */
    private void setVideoItem(BaseViewHolder helper, final DynamicBean item) {
        final String videoImgUrl = item.getVideoImgUrl();
        final RelativeLayout tagContent = helper.getView(R.id.tagContent);
        // tagContent stays hidden until the cover has been laid out, because its size is copied
        // from the first image child.
        tagContent.setVisibility(View.GONE);
        final MultiImageView multiImageView = helper.getView(R.id.multiImagView);    //获取封面图
        if (!TextUtils.isEmpty(videoImgUrl)) {
            List<String> list = new ArrayList<>();
            list.add(videoImgUrl);
            multiImageView.setList(list);
            multiImageView.setVisibility(View.VISIBLE);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        // After 200 ms the first child of MultiImageView should have been measured. Its width and
        // height are then copied into tagContent's params and tagContent is shown. If the activity
        // is finishing or the view has no child, the runnable returns and tagContent stays hidden.
        // The cast holds only while tagContent sits inside a RelativeLayout.
        multiImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (multiImageView == null || activity == null || activity.isFinishing() || tagContent == null) {
                    return;
                }
                if (multiImageView.getChildCount() == 0) {
                    return;
                }
                View childAt = multiImageView.getChildAt(0);
                int width = childAt.getWidth();
                int height = childAt.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagContent.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                tagContent.setLayoutParams(layoutParams);
                tagContent.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Sets the title and loads the link image only when each is non-empty; a null dynamic leaves
     * both views untouched.
     */
    private void setLinkItem(BaseViewHolder helper, DynamicBean dynamic) {
        ImageView urlImageIv = helper.getView(R.id.urlImageIv);
        TextView urlContentTv = helper.getView(R.id.urlContentTv);
        if (dynamic != null) {
            if (!TextUtils.isEmpty(dynamic.getLinkTitle()))
                urlContentTv.setText(dynamic.getLinkTitle());
            if (!TextUtils.isEmpty(dynamic.getLinkImg()))
                Glide.with(activity).load(dynamic.getLinkImg()).into(urlImageIv);
        }
    }

    /**
     * A post with no photos hides MultiImageView; otherwise the full photo list is handed to it.
     */
    private void setImgItem(BaseViewHolder helper, DynamicBean item) {
        List<String> mediaList = item.getPhotos();
        MultiImageView multiImageView = helper.getView(R.id.multiImagView);
        if (mediaList != null && !mediaList.isEmpty()) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(mediaList);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the header from stored state rather than from a DynamicBean: cover and signature, the
     * new-message badge, the hide-friend switch, the account name and avatar, up to three friend
     * avatars and a new-post count.
     */
    private void setHeadItem(BaseViewHolder helper) {
        //第一个item，封面
        String coverUrl = SaveUtils.getString(activity, StringDecoder.decode(""), "");
        ImageView headBgIv = helper.getView(R.id.img_head_bg);
        final ImageView headIv = helper.getView(R.id.img_head);
        TextView tvSign = helper.getView(R.id.tvSign);
        View rlFirendNew = helper.getView(R.id.rlFirendNew);
        final View vNewMessage = helper.getView(R.id.vNewMessage);
        XCRoundRectImageView3 ivNewAvatar = helper.getView(R.id.ivNewAvatar);
        TextView tvNewNum = helper.getView(R.id.tvNewNum);
        //设置朋友圈消息提示
        int newMsgNum = SaveUtils.getInt(mContext, StringDecoder.decode(""), 0);
        String newUserUrl = SaveUtils.getString(mContext, StringDecoder.decode(""), null);
        // The badge needs both a positive count and a stored avatar URL, so a count of 3 with no
        // URL keeps it hidden.
        if (newMsgNum > 0 && !TextUtils.isEmpty(newUserUrl)) {
            vNewMessage.setVisibility(View.VISIBLE);
            GlideHelp.LoadPic(ivNewAvatar, GlideHelp.getUseUrl(newUserUrl));
            tvNewNum.setText(newMsgNum + "");
        } else {
            vNewMessage.setVisibility(View.GONE);
        }
        //设置隐藏朋友开关
        Boolean hideFriend = (Boolean) SaveUtils.getBoolean(mContext, StringDecoder.decode(""), true);
        if (hideFriend) {
            rlFirendNew.setVisibility(View.VISIBLE);
        } else {
            rlFirendNew.setVisibility(View.GONE);
        }
        //设置头像
        AccountInfo accountInfo = DataUtils.getActInfo();
        if (accountInfo != null) {
            // Appending an empty string turns a null nickname into the text "null" instead of
            // passing null to setText.
            helper.setText(R.id.tv_name, accountInfo.getNickName() + "");
            Glide.with(activity)
                    .load(accountInfo.getAvatar())
                    .centerCrop()
                    .placeholder(R.drawable.app_logo)    //预加载的图片
                    .error(R.drawable.app_logo)
                    .into(headIv);
        }
        String sign = SaveUtils.getString(activity, StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(sign)) {
            tvSign.setText(sign);
            tvSign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the signature's space in the header layout.
            tvSign.setVisibility(View.INVISIBLE);
        }
        List<WechatContact> infoList = LitePal.findAll(WechatContact.class);
        final CircleImageView ivFri1 = helper.getView(R.id.ivHeadFriend1);
        final CircleImageView ivFri2 = helper.getView(R.id.ivHeadFriend2);
        final CircleImageView ivFri3 = helper.getView(R.id.ivHeadFriend3);
        //默认取前三个人作为显示的头像
        String avatar1 = SaveUtils.getString(activity, StringDecoder.decode(""), "");
        String avatar2 = SaveUtils.getString(activity, StringDecoder.decode(""), "");
        String avatar3 = SaveUtils.getString(activity, StringDecoder.decode(""), "");

        //新动态数量提示
        int moment_new = SaveUtils.getInt(activity, StringDecoder.decode(""), 0);
        if (moment_new > 0) {
            // The count is placed between two decoded strings. A count of zero or less clears the
            // label and hides it.
            helper.setText(R.id.tvNewCount
                    , StringDecoder.decode("") + moment_new + StringDecoder.decode(""));
            helper.setVisible(R.id.tvNewCount, true);
        } else {
            helper.setText(R.id.tvNewCount, "");
            helper.setVisible(R.id.tvNewCount, false);
        }

        // Contacts replace the saved avatars only when all three saved values are empty and the
        // database holds at least three contacts. With two contacts and nothing saved, no friend
        // avatar is shown, and a single saved avatar stops the database values from being used.
        if (TextUtils.isEmpty(avatar1) && TextUtils.isEmpty(avatar2) && TextUtils.isEmpty(avatar3)
                && infoList != null && infoList.size() >= 3) {
            avatar1 = infoList.get(0).getAvatar();
            avatar2 = infoList.get(1).getAvatar();
            avatar3 = infoList.get(2).getAvatar();
        }

        // All three icons are hidden first and each is shown only if its URL is non-empty, so a
        // partial set shows just those icons.
        ivFri1.setVisibility(View.GONE);
        ivFri2.setVisibility(View.GONE);
        ivFri3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(avatar1)) {
            ivFri1.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(GlideHelp.getUseUrl(avatar1))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)    //预加载的图片
                    .error(R.drawable.wly_default)
                    .into(ivFri1);
        }
        if (!TextUtils.isEmpty(avatar2)) {
            ivFri2.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(GlideHelp.getUseUrl(avatar2))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)    //预加载的图片
                    .error(R.drawable.wly_default)
                    .into(ivFri2);
        }
        if (!TextUtils.isEmpty(avatar3)) {
            ivFri3.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(GlideHelp.getUseUrl(avatar3))
                    .centerCrop()
                    .placeholder(R.drawable.wly_default)    //预加载的图片
                    .error(R.drawable.wly_default)
                    .into(ivFri3);
        }
        if (TextUtils.isEmpty(coverUrl)) {
            headBgIv.setImageResource(R.drawable.img_dynamic_head);
        } else {
            Glide.with(activity)
                    .load(coverUrl)
                    .centerCrop()
                    .placeholder(R.drawable.img_dynamic_head)
                    .error(R.drawable.img_dynamic_head)
                    .into(headBgIv);
        }
        // The cover and the avatar forward their clicks to separate callbacks.
        headBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicLister != null) {
                    dynamicLister.clickHeadCover();
                }
            }
        });
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicLister != null) {
                    dynamicLister.clickHeadAvatar();
                }
            }
        });
        rlFirendNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicLister != null) {
                    dynamicLister.clickFirendNew(ivFri1, ivFri2, ivFri3);
                }
            }
        });
        // Tapping the badge hides it and stores a count of 0, but only when a listener is set;
        // without one the tap does nothing.
        vNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicLister != null) {
                    vNewMessage.setVisibility(View.GONE);
                    SaveUtils.putInt(mContext, StringDecoder.decode(""), 0);
                }
            }
        });
    }

    public DynamicLister getDynamicLister() {
        return dynamicLister;
    }

    /**
     * Returns the adapter so the call can be chained after construction; passing null turns off
     * all click forwarding.
     */
    public DynamicAdapter setDynamicLister(DynamicLister dynamicLister) {
        this.dynamicLister = dynamicLister;
        return this;
    }

    public interface DynamicLister {
        void clickFriendDync(XCRoundRectImageView3 avatar, TextView nameTv);//头像，名字

        void clickItemMore(DynamicBean dynamicBean);

        /**
         * comment comes from the post's comment list in its displayed, reversed order.
         */
        void clickItemComment(DynamicBean dynamicBean, DynaComment comment);

        void clickHeadCover();

        void clickHeadAvatar();

        /**
         * Receives the three friend avatar views of the header row.
         */
        void clickFirendNew(CircleImageView ivFri1, CircleImageView ivFri2, CircleImageView ivFri3);
    }
}
