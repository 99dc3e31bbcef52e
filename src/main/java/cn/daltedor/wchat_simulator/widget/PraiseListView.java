/*
 * A TextView shows a list of names as one run of text: a leading icon span, then each non-null
 * entry as a clickable span, with a fixed separator between entries. setDatas stores the list and
 * rebuilds the text through notifyDataSetChanged. Each entry's span reports that entry's index in
 * the list to OnItemClickListener. Entry and selector colours come from XML attributes, with
 * colour resources as defaults. On every rebuild, the movement method is replaced with a
 * CircleMovementMethod built from the selector colour and transparent.
 */
package cn.daltedor.wchat_simulator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import cn.daltedor.wchat_simulator.R;

import util.text.StringDecoder;

import java.util.List;

public class PraiseListView extends TextView {
    private OnItemClickListener onItemClickListener;
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    /**
     * This constructor skips initAttrs, so both colours stay 0 when the view is created in code.
     */
    public PraiseListView(Context context) {
        super(context);
    }

    private int itemSelectorColor;
    private int itemColor;
    private void initAttrs(AttributeSet attrs) {
        // 获取TypeArray
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PraiseListView, 0, 0);

        try {
            // getColor returns the resource default when the attribute is missing from the XML.
            itemColor = a.getColor(R.styleable.PraiseListView_item_color, getResources().getColor(R.color.praise_item_default));
            itemSelectorColor = a.getColor(R.styleable.PraiseListView_item_selector_color, getResources().getColor(R.color.praise_item_selector_default));
        } finally {
            // Recycling in finally releases the TypedArray even if reading a colour throws.
            a.recycle();
        }


    }

    /**
     * The list is kept by reference; later changes to it show only after notifyDataSetChanged is
     * called again.
     */
    private List<String> datas;

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }



    public void notifyDataSetChanged(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null or empty list gives empty text with no icon.
        if (datas != null && datas.size() > 0) {
            ssb.append(setImageSpan());
            for(int i = 0; i < datas.size(); i ++){
                String str = datas.get(i);
                if(str != null){
                    ssb.append(setClickableSpan(str,i));
                    // The check compares against the list's last index, not the last entry shown;
                    // with ["a", "b", null], the text is icon, a, separator, b, separator.
                    if(i != datas.size()-1){
                        ssb.append(StringDecoder.decode(""));
                    }
                }
            }
        }
        setText(ssb);
        // Set after the text so that touches on the clickable spans are handled.
        setMovementMethod(new CircleMovementMethod(itemSelectorColor, getResources().getColor(R.color.transparent)));
    }

    public synchronized Drawable byteToDrawable(String byteString) {
        Drawable drawable = null;
        // Decodes Base64 text with default flags and wraps the resulting bitmap in a
        // BitmapDrawable.
        byte[] bytes = Base64.decode(byteString.getBytes(), Base64.DEFAULT);

        if (bytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            drawable = new BitmapDrawable(bitmap);
        }

        return drawable;
    }

    private SpannableString setImageSpan() {
        SpannableString spannableString = new SpannableString(StringDecoder.decode(""));
        // 2: 居中对齐
        ImageSpan span = new ImageSpan(getContext(), R.drawable.icon_praise, 2);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * position is captured by the span, so a click reports the index in datas; null entries before
     * it still count.
     */
    private SpannableString setClickableSpan(String str,int position) {
        SpannableString spanableInfo = new SpannableString(str);
        spanableInfo.setSpan(new SpannableClickable(itemColor) {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onClick(position);
                }
            }
        }, 0, spanableInfo.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    public interface OnItemClickListener{
        void onClick(int position);
    }
}
