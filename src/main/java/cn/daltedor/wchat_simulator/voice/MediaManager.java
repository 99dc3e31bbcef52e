/*
 * Plays one voice message at a time through a single shared MediaPlayer. playSound resets the
 * player before setting the new source, because setDataSource is only allowed in the idle state
 * that reset returns the player to; reset on its own stops whatever is playing.
 */
package cn.daltedor.wchat_simulator.voice;

import android.content.Context;
import android.media.MediaPlayer;

import cn.daltedor.dblibrary.bean.ChatMessage;

import java.io.IOException;

/**
 * 语音消息播放：同一时间只放一条，reset 停止当前播放
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    /**
     * 播放消息的录音文件
     */
    public static void playSound(Context context, ChatMessage message) {
        reset();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(message.getVoiceUrl());
            // prepare runs synchronously, so the caller waits until the source is ready; load
            // failures are only logged and nothing plays.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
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
