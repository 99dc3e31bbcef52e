/*
 * Builds a bottom control bar for a MediaController.MediaPlayerControl, with a play/pause button,
 * elapsed time, seek bar, total time and fullscreen button, and keeps it in step with the player.
 * setAnchorView must run first: it builds the bar, show() attaches only when an anchor is set, and
 * the icon updaters return early while rootView is null. show() adds this view to the anchor,
 * starts a self-rescheduling progress refresh (message 2) on the inner handler and schedules an
 * auto-hide (message 1). hide() removes the view again. Play toggles go to the player and to the
 * ViewerControls listener, and fullscreen queries and toggles go through ControlCallback.
 */
package com.ixdetec.bqmmsdk.player.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.valnezo.sdk.widget.controls.MediaSeekBarListener;
import com.valnezo.sdk.widget.controls.ViewerControls;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.richtext.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.DrawableFactory;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaControlView extends FrameLayout {
    /**
     * Public, like dragging, currentTimeView and handler, so code outside this class can reach it.
     * It is null until setMediaPlayer, and the methods that read it check for null first.
     */
    public MediaController.MediaPlayerControl player;
    private ControlCallback callback;
    private View rootView;
    private ViewGroup anchorView;
    /**
     * True from show()'s addView on the anchor until hide(). It stops show() from adding the view
     * twice, and the progress loop stops rescheduling once it is false.
     */
    private boolean attached;

    private SeekBar progressBar;
    public TextView currentTimeView;
    private TextView durationView;
    private ImageButton playButton;
    private ImageButton fullscreenButton;

    StringBuilder timeBuilder;
    Formatter formatter;
    /**
     * While true, updateProgress leaves the seek bar and labels untouched and returns 0, and the
     * handler does not reschedule the refresh.
     */
    public boolean dragging;
    private ViewerControls.Listener stateListener;
    private Context context;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this view. Message 1 hides the bar and message 2 refreshes progress.
     */
    public Handler handler = new ControlHandler(this);
    private OnClickListener playClickListener = new PlayClickListener(this);
    private OnClickListener fullscreenClickListener = new FullscreenClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new MediaSeekBarListener(this);

    public MediaControlView(Context context, ViewerControls.Listener listener) {
        super(context);
        this.context = context;
        this.stateListener = listener;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player, ControlCallback callback) {
        this.player = player;
        this.callback = callback;
        updatePlayPauseButton();
        updateFullscreenButton();
    }

    /**
     * Stores the parent that show() adds this view into and rebuilds the bar from scratch.
     * removeAllViews drops any bar from an earlier call, so repeated calls leave exactly one bar.
     */
    public void setAnchorView(ViewGroup view) {
        this.anchorView = view;
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    /**
     * Fills a LinearLayout in its default horizontal orientation, left to right: play button,
     * elapsed time, seek bar, total time, fullscreen button. The seek bar has weight 1, so it
     * takes the width the other four leave. The background fades from transparent at the top to
     * opaque black at the bottom. It assigns the view fields the update methods read, then wires
     * the listeners.
     */
    protected View makeControllerView() {
        LinearLayout layout = new LinearLayout(context);

        int margin = DensityUtil2.sp(12);
        int buttonSize = DensityUtil2.sp(20);
        int timeSize = DensityUtil2.sp(12);
        int thumbSize = DensityUtil2.sp(12);
        int progressMargin = DensityUtil2.sp(10);

        // 背景色
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0xFF000000});
        background.setShape(GradientDrawable.RECTANGLE);
        ViewCompat.setBackground(layout, background);
        layout.setPadding(0, 0, 0, DensityUtil2.sp(5));

        // 播放暂停按钮
        playButton = new ImageButton(context);
        ViewCompat.setBackground(playButton, null);
        playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.leftMargin = margin;
        // A right margin of one button width matches the fullscreen button's left margin, so both
        // buttons sit the same distance from their time labels.
        buttonParams.rightMargin = buttonSize;
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        playButton.setLayoutParams(buttonParams);
        layout.addView(playButton);

        // 当前时间
        currentTimeView = new TextView(context);
        // The size is given in raw pixels, so the value from DensityUtil2.sp is used as returned,
        // with no further scaling by TextView.
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        currentTimeView.setTextColor(0xFFCBCBCB);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_VERTICAL;
        currentTimeView.setLayoutParams(timeParams);
        layout.addView(currentTimeView);

        // 进度
        progressBar = new SeekBar(context);
        progressBar.setProgressDrawable(ResourceHelper.getDrawable3(StringDecoder.decode(""), (Drawable) null));
        GradientDrawable progressThumb = new GradientDrawable();
        progressThumb.setShape(GradientDrawable.OVAL);
        progressThumb.setColor(0xFFFFFFFF);
        progressThumb.setSize(thumbSize, thumbSize);
        progressBar.setThumb(progressThumb);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.weight = 1f;
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(progressMargin, 0, progressMargin, 0);
        layout.addView(progressBar);

        // 总时间
        durationView = new TextView(context);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        durationView.setTextColor(0xFFCBCBCB);
        LinearLayout.LayoutParams duringParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        duringParams.gravity = Gravity.CENTER_VERTICAL;
        durationView.setLayoutParams(duringParams);
        layout.addView(durationView);

        // 全屏按钮
        fullscreenButton = new ImageButton(context);
        ViewCompat.setBackground(fullscreenButton, null);
        fullscreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullscreenButton.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams fullscreenParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        fullscreenParams.leftMargin = buttonSize;
        fullscreenParams.rightMargin = margin;
        fullscreenParams.gravity = Gravity.CENTER_VERTICAL;
        fullscreenButton.setLayoutParams(fullscreenParams);
        layout.addView(fullscreenButton);

        rootView = layout;
        initControllerListeners();
        return rootView;
    }

    /**
     * Attaches the click and seek listeners to the views built in makeControllerView and creates
     * the shared time formatter. The null checks let it run safely if a view was not created.
     */
    private void initControllerListeners() {
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }
        if (fullscreenButton != null) {
            fullscreenButton.requestFocus();
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        }
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekListener);
            // A max of 1000 puts progress in per-mille: updateProgress maps position/duration onto
            // 0..1000 and multiplies the buffer percentage by 10 to share that scale.
            progressBar.setMax(1000);
        }
        timeBuilder = new StringBuilder();
        // The Formatter appends into timeBuilder. formatTime clears the builder before each use,
        // so each result holds only the current time.
        formatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    public void show() {
        show(3000);
    }

    /**
     * Attaches only when detached and anchored, and refreshes progress first so the labels are
     * filled before the bar appears. It is added to the bottom of the anchor at full width and
     * wrapped height. For example, show(500) from VideoPlayerView hides the bar after half a
     * second unless another show() resets the countdown.
     */
    public void show(int timeout) {
        if (!attached && anchorView != null) {
            updateProgress();
            if (playButton != null) {
                playButton.requestFocus();
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            anchorView.addView(this, layoutParams);
            attached = true;
        }
        updatePlayPauseButton();
        updateFullscreenButton();
        // Starts the refresh at once; from then on the handler reschedules message 2 itself while
        // playback runs.
        handler.sendEmptyMessage(2);
        Message msg = handler.obtainMessage(1);
        // Removing pending message 1 before posting a new one makes each call restart the
        // countdown instead of adding a second hide. A timeout of 0 posts no hide message.
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * With no anchor there is nothing to remove from. An IllegalArgumentException during removal
     * is logged, and attached is cleared either way, so a later show() adds the view again.
     */
    public void hide() {
        if (anchorView == null) {
            return;
        }
        try {
            anchorView.removeView(this);
            // Removing message 2 ends the refresh loop while the bar is off screen.
            handler.removeMessages(2);
        } catch (IllegalArgumentException e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        attached = false;
    }

    /**
     * Truncates to whole seconds, then splits the value into hours, minutes and seconds, using a
     * three-field pattern only when hours is non-zero. For example, 3,725,400 ms gives 3725 s,
     * which is 1 h 2 min 5 s. 65,000 ms gives 0 h 1 min 5 s and takes the two-field pattern.
     */
    public final String formatTime(int milliSeconds) {
        int remainder = milliSeconds / 1000;
        int seconds = remainder % 60;
        int minutes = (remainder / 60) % 60;
        int hours = remainder / 3600;
        timeBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format(StringDecoder.decode(""), hours, minutes, seconds).toString();
        }
        return formatter.format(StringDecoder.decode(""), minutes, seconds).toString();
    }

    /**
     * Returns the current position in ms, which the handler uses to time its next tick. It returns
     * 0 without touching any view when there is no player or a drag is in progress. For example,
     * position 45,000 with duration 180,000 gives 1000*45000/180000 = 250, and a 37% buffer gives
     * a secondary progress of 370.
     */
    public final int updateProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // The 1000L makes the multiplication long; with int arithmetic, positions above
                // about 2,147,483 ms would overflow. When duration is 0 or negative, the bar keeps
                // its old progress while the labels are still set.
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Restarts the countdown but returns false, so the trackball event stays available to
        // other handlers.
        show(3000);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (player == null) {
            return true;
        }
        int keyCode = event.getKeyCode();
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_SPACE:
                if (uniqueDown) {
                    doPauseResume();
                    show(3000);
                    if (playButton != null) {
                        playButton.requestFocus();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (uniqueDown && !player.isPlaying()) {
                    player.start();
                    updatePlayPauseButton();
                    show(3000);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (uniqueDown && player.isPlaying()) {
                    player.pause();
                    updatePlayPauseButton();
                    show(3000);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                if (uniqueDown) {
                    hide();
                }
                return true;
        }

        show(3000);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Chooses the icon from the player's current playing state. It returns early until both the
     * bar is built and a player is set.
     */
    public void updatePlayPauseButton() {
        if (rootView == null || playButton == null || player == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageDrawable(DrawableFactory.loadAssetDrawable(
                    StringDecoder.decode(""), context));
        } else {
            playButton.setImageDrawable(DrawableFactory.loadAssetDrawable(
                    StringDecoder.decode(""), context));
        }
    }

    /**
     * Chooses the icon from the callback's fullscreen state. The callback is set together with the
     * player in setMediaPlayer.
     */
    public void updateFullscreenButton() {
        if (rootView == null || fullscreenButton == null || player == null) {
            return;
        }

        if (!callback.isFullscreen()) {
            fullscreenButton.setImageDrawable(DrawableFactory.loadAssetDrawable(
                    StringDecoder.decode(""), context));
        } else {
            fullscreenButton.setImageDrawable(DrawableFactory.loadAssetDrawable(
                    StringDecoder.decode(""), context));
        }
    }

    /**
     * Package-private so PlayClickListener, which is given this view, can reach it alongside
     * dispatchKeyEvent. Each toggle reports onPause or onPlay to the ViewerControls listener, then
     * refreshes the icon.
     */
    final void doPauseResume() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (stateListener != null) {
                stateListener.onPause();
            }
        } else {
            player.start();
            if (stateListener != null) {
                stateListener.onPlay();
            }
        }
        updatePlayPauseButton();
    }

    /**
     * Only delegates to the callback. The fullscreen icon is refreshed by the next
     * updateFullscreenButton call, which show() makes.
     */
    final void doToggleFullscreen() {
        if (player == null) {
            return;
        }
        callback.toggleFullscreen();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Holds the view through a WeakReference, so pending messages do not keep a discarded view in
     * memory. A message is dropped if the view is gone or has no player.
     */
    private static class ControlHandler extends Handler {
        private final WeakReference<MediaControlView> controllerRef;

        ControlHandler(MediaControlView view) {
            this.controllerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaControlView view = controllerRef.get();
            if (view == null || view.player == null) {
                return;
            }
            int pos;
            switch (msg.what) {
                case 1:
                    view.hide();
                    break;
                case 2:
                    pos = view.updateProgress();
                    if (!view.dragging && view.attached && view.player.isPlaying()) {
                        msg = obtainMessage(2);
                        // The delay lines the next refresh up with the next whole second of
                        // playback. At position 12,300 ms it waits 700 ms, so the elapsed label
                        // changes right as the second turns. The loop ends when playback pauses, a
                        // drag starts or the view is detached; show() restarts it.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    /**
     * Supplied through setMediaPlayer. isFullscreen chooses the fullscreen icon, and
     * doToggleFullscreen calls toggleFullscreen.
     */
    public interface ControlCallback {
        boolean isFullscreen();

        void toggleFullscreen();
    }
}
