/*
 * One voice recording, with its length in seconds as a float and the time it was recorded.
 */
package cn.daltedor.wchat_simulator.bean;

/**
 * 一条录音：时长（秒）和录制时间
 */
public class VoiceMsg {

    private float duration;
    private long time;

    public float getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }
}
