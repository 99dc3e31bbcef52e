/*
 * A plain RecyclerView adapter for voice messages. Each row gets a bubble width scaled by
 * duration, a duration label and a formatted send time. Tapping a row runs playAudio. playAudio
 * keeps the last tapped speaker view in the shared field ivAudio, so only one row animates at a
 * time. Every tap resets that view to its idle frame and resets MediaManager before anything else
 * happens.
 */
package cn.daltedor.wchat_simulator.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.bean.VoiceMsg;
import cn.daltedor.wchat_simulator.voice.MediaManager;

import util.text.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.List;

public class VoiceMsgAdapter extends RecyclerView.Adapter<VoiceMsgAdapter.BaseViewHolder> {

    private List<VoiceMsg> msgList;

    public VoiceMsgAdapter(List<VoiceMsg> msgList) {
        this.msgList = msgList;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * One formatter is shared by every binding, which all run on the UI thread.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
    /**
     * Speaker icon of the row tapped last. It is null until the first tap and is compared by
     * identity with newly tapped views.
     */
    ImageView ivAudio = null;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final VoiceMsg msg = msgList.get(position);
        View view = holder.itemView.findViewById(R.id.chat_item_layout_content);
        int minImagewidth = (int) view.getResources().getDimension(R.dimen.sw_100dp);
        // Width is min plus max times duration/60, clamped to between 0 and 1. With dimens of 100
        // and 200 px, a 30 s clip gives 100 + 200 × 0.5 = 200 px, and any clip of 60 s or longer
        // gives 300 px.
        int maxImagewidth = (int) view.getResources().getDimension(R.dimen.sw_200dp);
        // bubble width grows with duration, capped at 60 seconds
        int ratio = (int) (minImagewidth + maxImagewidth * (Math.max(0.0f, Math.min(1.0f, (float) (msg.getDuration() * 1.0 / 60)))));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // When the content view has no layout params, the bubble keeps its layout width.
        if (layoutParams != null) {
            layoutParams.width = ratio;
            view.setLayoutParams(layoutParams);
        }

        //获取语音时间
        TextView tvDuration = holder.itemView.findViewById(R.id.tvDuration);
        tvDuration.setText(msg.getDuration() + StringDecoder.decode(""));
        //发送时间
        String time = sdf.format(msg.getTime());
        TextView tvTime = holder.itemView.findViewById(R.id.chat_item_time);
        tvTime.setText(time);

        // The click passes the row view, in which playAudio finds the speaker icon, together with
        // the position bound here.
        holder.itemView.setOnClickListener(v -> {
            playAudio(v, position);
        });
    }

    private void playAudio(View v, int position) {
        VoiceMsg msg = msgList.get(position);

        ImageView ivAudio1 = v.findViewById(R.id.ivAudio);

        boolean isSame = false;
        // Recycled rows can reuse the same ImageView, so the identity check compares views, not
        // positions.
        if (ivAudio1 == ivAudio) {//是同一个
            isSame = true;
        }

        // The previous icon is set back to its idle frame and playback is reset before deciding
        // what to do next.
        if (ivAudio != null) {
            ivAudio.setBackgroundResource(R.drawable.audio_animation_list_left_3);
            MediaManager.reset();
        }

        // Tapping the row that is already remembered only stops it, and the remembered view is
        // kept.
        if (isSame) {
            return;
        }
        ivAudio = ivAudio1;

        MediaManager.reset();
        // The animation-list background must be an AnimationDrawable for the cast below; it is
        // started right after being set.
        ivAudio.setBackgroundResource(R.drawable.audio_animation_left_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivAudio.getBackground();
        animationDrawable.start();
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }
}
