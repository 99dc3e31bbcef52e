package cn.daltedor.wchat_simulator.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住录音、松开发送：松开时把录音文件路径和秒数交给 OnFinishedRecordListener；
 * 不足 1 秒或被打断（手势取消）的录音丢弃
 */
public class RecordButton extends AppCompatButton {

    private static final String TAG = RecordButton.class.getSimpleName();
    private static final int MIN_SECONDS = 1;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener finishedListener;
    private boolean useMP3;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecording();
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
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        startTime = System.currentTimeMillis();
        filePath = new File(dir, startTime + (useMP3 ? ".m4a" : ".amr")).getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (useMP3) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            //没有录音权限或麦克风被占用
            Log.e(TAG, filePath, e);
            releaseRecorder();
            filePath = null;
        }
    }

    private void finishRecording() {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean stopped = releaseRecorder();
        if (stopped && seconds >= MIN_SECONDS) {
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(filePath, seconds);
            }
        } else {
            new File(filePath).delete();
        }
    }

    private void cancelRecording() {
        if (recorder != null) {
            releaseRecorder();
            new File(filePath).delete();
        }
    }

    /**
     * @return 录音是否正常结束
     */
    private boolean releaseRecorder() {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            //开始后立即停止时没有数据
            stopped = false;
        }
        recorder.release();
        recorder = null;
        return stopped;
    }
}
