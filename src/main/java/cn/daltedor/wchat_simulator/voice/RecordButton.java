/*
 * Button that records from the microphone while held. Touch down starts a MediaRecorder writing a
 * file in the cache directory, lifting the finger stops it and passes the file path and whole
 * seconds to the listener, and a gesture cancel releases the recorder and deletes the file.
 * startTime, filePath and recorder are shared between these steps, so finishing or cancelling
 * relies on the preceding touch down having run startRecording.
 */
package cn.daltedor.wchat_simulator.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import util.text.StringDecoder;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音、松开发送：松开时把录音文件路径和秒数交给 OnFinishedRecordListener；
 * 不足 1 秒或被打断（手势取消）的录音丢弃
 */
public class RecordButton extends AppCompatButton {

    /**
     * Compared against whole seconds after truncation, so any hold shorter than 1000 ms is
     * discarded.
     */
    private static final int MIN_SECONDS = 1;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener finishedListener;
    /**
     * Read only when a recording starts, so changing it during a recording affects the next one.
     */
    private boolean useMP3;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    /**
     * true：压缩格式（MediaRecorder 没有 MP3 编码器，用 MPEG-4 容器里的 AAC）；false：AMR
     */
    public void setUseMP3(boolean useMP3) {
        this.useMP3 = useMP3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                // Returning true claims the gesture, so the matching UP or CANCEL is delivered
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecording();
                // UP is consumed here, so performClick is what still notifies click listeners and
                // accessibility.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                cancelRecording();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        startTime = System.currentTimeMillis();
        // The name is the start timestamp plus a fixed suffix, so each press writes its own file.
        filePath = new File(getContext().getCacheDir(), startTime + StringDecoder.decode("")).getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder requires source, then format, then encoder and output file before prepare;
        // reordering these calls throws.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if (useMP3) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            // After a failed prepare recorder is null, so the following UP or CANCEL returns early
            // without touching it.
            return;
        }
        recorder.start();
    }

    private void finishRecording() {
        if (recorder == null) {
            return;
        }
        // Integer division truncates: holding for 2.9 s reports 2 seconds.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < MIN_SECONDS) {
            //不足 1 秒：不停止（停止时还没有数据），直接丢弃
            cancelRecording();
            return;
        }
        recorder.stop();
        recorder.release();
        // finishedListener has to be set before the first recording of a second or more completes.
        finishedListener.onFinishedRecord(filePath, seconds);
    }

    private void cancelRecording() {
        if (recorder == null) {
            return;
        }
        recorder.release();
        new File(filePath).delete();
    }
}
