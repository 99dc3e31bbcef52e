/*
 * Binds a comment to a row: the avatar comes from Glide or a default drawable, and the content has
 * its emoticons expanded by SmileUtilsWaiXian. The author name is set, along with a time formatted
 * by TimeUtils. When the comment names a target user, the reply marker and target name are shown
 * and the content is prefixed with decoded text. Otherwise those two views are hidden and the
 * content is first parsed as HTML.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.SmileUtilsWaiXian;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrolor.base.utils.TimeUtils;

import util.text.StringDecoder;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<DynaComment, BaseViewHolder> {
    public CommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommentAdapter(int layoutResId, List<DynaComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynaComment item) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvName = holder.getView(R.id.tvCommentName);
        TextView tvContent = holder.getView(R.id.tvCommentContent);
        TextView tvTime = holder.getView(R.id.tvCommentTime);
        // A null item skips all binding, so a recycled row keeps the previous comment's text and
        // image.
        if (item != null) {
            //加载图片
            if (!TextUtils.isEmpty(item.getUserAvatar())) {
                Glide.with(mContext)
                        .load(item.getUserAvatar())
                        .into(ivAvatar);
            } else {
                // Setting the default explicitly keeps a recycled row from showing another user's
                // avatar.
                ivAvatar.setImageResource(R.drawable.wly_default);
            }
            String toName = item.getToName();
            //判断是否是回复的评论
            if (!TextUtils.isEmpty(toName)) {
                //是回复的评论
                holder.setGone(R.id.tvReply, true);
                // In this holder, setGone(id, true) makes the view visible and false makes it
                // GONE.
                holder.setGone(R.id.tvToName, true);
                holder.setText(R.id.tvToName, toName);
                tvContent.setText(TextUtils.concat(StringDecoder.decode(""), SmileUtilsWaiXian.getSmiledText(mContext, item.getContent())));
            } else {
                holder.setGone(R.id.tvReply, false);
                holder.setGone(R.id.tvToName, false);
                // Only non-reply content goes through Html.fromHtml; reply content is passed as
                // raw text, so any markup in it is shown literally.
                Spanned spanned = Html.fromHtml(item.getContent());
                tvContent.setText(SmileUtilsWaiXian.getSmiledText(mContext, spanned));
            }
            tvName.setText(item.getUserName());
            String s = TimeUtils.getTimeByGelin(item.getTime(), StringDecoder.decode(""));
            tvTime.setText(s);
        }
    }
}
