/*
 * Vertical list of comment lines built without recycling: setDatas stores the list and rebuilds
 * one TextView per comment. Each line joins the commenter's name, a second name when getToName is
 * non-empty, and the content passed through SmileUtilsWaiXian, with both names tinted by nameSpan.
 * Click and long click report the row index, which listeners map back to the list given to
 * setDatas.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltedor.dblibrary.bean.DynaComment;
import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.SmileUtilsWaiXian;

import util.text.StringDecoder;

import java.util.List;

/**
 * 朋友圈评论列表：每条一行“评论人 [回复 被回复人]: 内容”，点击、长按回调所在位置
 */
public class CommentListView extends LinearLayout {

    /**
     * Held by reference, so later changes to the list appear only after setDatas is called again.
     */
    private List<DynaComment> mDatas;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setDatas(List<DynaComment> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Every refresh discards all rows and builds new ones, so the cost grows with the number
        // of comments.
        removeAllViews();
        if (mDatas == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            addView(getView(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * position is captured by the listeners, so each row reports its index as it was when the rows
     * were built.
     */
    private View getView(final int position) {
        DynaComment comment = mDatas.get(position);
        TextView commentTv = new TextView(getContext());
        commentTv.setTextColor(getResources().getColor(R.color.wchat_text));
        commentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        commentTv.setPadding(0, padding, 0, padding);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(nameSpan(comment.getUserName()));
        if (!TextUtils.isEmpty(comment.getToName())) {
            builder.append(StringDecoder.decode(""));
            builder.append(nameSpan(comment.getToName()));
        }
        builder.append(StringDecoder.decode(""));
        builder.append(SmileUtilsWaiXian.getSmiledText(getContext(), comment.getContent()));
        commentTv.setText(builder);

        // The listener fields are read at click time, so listeners set after setDatas still take
        // effect.
        commentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        commentTv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    // true only when a listener handled it; otherwise the long press is left
                    // unconsumed.
                    return true;
                }
                return false;
            }
        });
        return commentTv;
    }

    private SpannableString nameSpan(String name) {
        // The name must not be null; the to-name is only passed here after the isEmpty check.
        SpannableString span = new SpannableString(name);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.praise_item_default)),
                0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
