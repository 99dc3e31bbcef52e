package cn.daltedor.wchat_simulator.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import cn.daltedor.dblibrary.bean.ChatMessage;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息播放：同一时间只放一条，reset 停止当前播放
 */
public class MediaManager {

    private static final String TAG = MediaManager.class.getSimpleName();
    private static MediaPlayer mediaPlayer;

    /**
     * 播放消息的录音文件；手工设定时长的语音消息没有文件，只显示播放状态
     */
    public static void playSound(Context context, ChatMessage message) {
        reset();
        String path = message == null ? null : message.getVoiceUrl();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return true;
                }
            });
        }
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, path, e);
            mediaPlayer.reset();
        }
    }

    /**
     * 停止播放
     */
    public static void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }
}
