/*
 * Shows a video on a black background with custom measure and layout, fitting it to the view by
 * aspect ratio, and overlays a close button, title, large play icon, loading indicator and tip
 * badge. A MediaControlView bar lives inside a frame that tracks the video's bounds. onMeasure
 * computes the video's display size into fields that onLayout then uses to place every child, so
 * layout depends on a prior measure. The fullscreen flag is set by enterFullscreen and
 * exitFullscreen, which also hide or restore the title and close button; VideoControlCallback and
 * PlayerHandler read it. setPlayerListener must supply a listener before the controller's
 * fullscreen toggle is used, since the callback reports to it.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.valnezo.sdk.widget.controls.RoundedBorderLayout;
import com.valnezo.sdk.widget.controls.ViewerControls;
import com.ixdetec.baseframe.utils.DensityUtil2;
import com.ixdetec.bqmmsdk.player.controls.MediaControlView;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;

public class VideoPlayerView extends ViewGroup implements ViewerControls {
    final VideoView videoView;
    final ImageView playButton;
    private final ImageView closeButton;
    private final TextView titleView;
    private final FrameLayout videoFrame;
    private final RoundedBorderLayout tipView;
    private final TextView tipText;
    final LinearLayout loadingView;
    /**
     * Source dimensions, used only for their aspect ratio in onMeasure. A negative constructor
     * argument falls back to 1280 by 720.
     */
    private final int videoWidth;
    private final int videoHeight;
    /**
     * Written by onMeasure and read by onLayout to size and center the video and its frame.
     */
    private int videoDisplayWidth;
    private int videoDisplayHeight;
    PlayerListener listener;

    boolean fullscreen = false;
    /**
     * Re-enters fullscreen when it receives message 0 while fullscreen is still set.
     */
    PlayerHandler handler = new PlayerHandler(this);

    public VideoPlayerView(Context context, int width, int height, String title, ViewerControls.Listener listener) {
        super(context);
        setBackgroundColor(0xFF000000);

        videoFrame = new FrameLayout(context);
        videoFrame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only negative values are replaced; zero is kept as given.
        this.videoWidth = width < 0 ? 1280 : width;
        this.videoHeight = height < 0 ? 720 : height;

        videoView = new VideoView(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added straight to this view, while the controller goes inside videoFrame. Children added
        // later draw on top, so the frame and its bar cover the video.
        addView(videoView);

        // 视频播放控制器
        MediaControlView controller = new MediaControlView(context, listener);
        // Order matters: setAnchorView builds the bar first, so the icon updates in setMediaPlayer
        // have views to set. show(500) then adds the controller to the bottom of videoFrame and
        // hides it after 500 ms.
        controller.setAnchorView(videoFrame);
        controller.setMediaPlayer(videoView, new VideoControlCallback(this));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        controller.setLayoutParams(layoutParams);
        controller.show(500);

        videoView.setOnTouchListener(new VideoTouchListener(this, controller, listener));
        videoView.setOnCompletionListener(new VideoCompletionListener(this, listener));

        // Added after videoView so the controller bar inside the frame draws above the video.
        addView(videoFrame);

        // 关闭按钮
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);

        playButton = new ImageView(context);
        playButton.setImageDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        playButton.setOnClickListener(new PlayClickListener(this));
        addView(playButton);
        // Starts hidden, as does the loading view below; this class never shows either one again.
        playButton.setVisibility(View.GONE);

        // loading 视图
        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);

        ImageView loadingImage = new ImageView(context);
        loadingImage.setImageDrawable(DrawableFactory.loadAssetDrawable(StringDecoder.decode(""), context));
        loadingView.addView(loadingImage,
                new LinearLayout.LayoutParams(DensityUtil2.dp(64), DensityUtil2.dp(64)));

        TextView loadingText = new TextView(context);
        loadingText.setTextSize(14);
        loadingText.setText(StringDecoder.decode(""));
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextColor(0xFFFFFFFF);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = DensityUtil2.dp(4);
        loadingView.addView(loadingText, textParams);

        addView(loadingView);
        loadingView.setVisibility(View.GONE);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(14);
        addView(titleView);

        tipView = new RoundedBorderLayout(context);
        // Fill and stroke use the same orange, so the badge reads as one solid rounded shape.
        tipView.setFillColor(0xFFFD9E00, true);
        tipView.setCornerRadius(4);
        tipView.setStrokeColor(0xFFFD9E00, true);
        tipText = new TextView(context);
        tipText.setText(StringDecoder.decode(""));
        tipText.setTextColor(0xFFFFFFFF);
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(14);
        tipText.setSingleLine();
        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tipTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipView.addView(tipText, tipTextParams);
        addView(tipView);
        tipView.setOnClickListener(new TipClickListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int closeSize = DensityUtil2.dp(24);
        int closeMargin = DensityUtil2.dp(8);
        int titleLeft = DensityUtil2.dp(15);
        int playSize = DensityUtil2.dp(90);
        int tipWidth = DensityUtil2.dp(130);
        int tipHeight = DensityUtil2.dp(26);
        int loadingWidth = DensityUtil2.dp(64);
        int loadingHeight = DensityUtil2.dp(88);

        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        float videoRatio = videoHeight / (float) videoWidth;
        float viewRatio = viewHeight / (float) viewWidth;
        boolean portrait = videoHeight > videoWidth && videoRatio > 1.5 && videoRatio < viewRatio;
        if (portrait) {
            videoDisplayHeight = viewHeight;
            videoDisplayWidth = Math.round(viewHeight / videoRatio);
        } else {
            videoDisplayWidth = viewWidth;
            videoDisplayHeight = Math.round(viewWidth * videoRatio);
        }

        // 视频尺寸
        measureChild(videoView,
                MeasureSpec.makeMeasureSpec(videoDisplayWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoDisplayHeight, MeasureSpec.EXACTLY));

        // 视频容器尺寸
        if (videoDisplayHeight > viewHeight) {
            // Reached when the width-filling branch produces a video taller than the view. The
            // frame is clamped to the view, so the controller bar at its bottom stays on screen.
            measureChild(videoFrame,
                    MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        } else {
            // Otherwise the frame matches the video's size, so the bar sits along the video's
            // bottom edge.
            measureChild(videoFrame,
                    MeasureSpec.makeMeasureSpec(videoDisplayWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(videoDisplayHeight, MeasureSpec.EXACTLY));
        }

        // 标题尺寸
        measureChild(titleView,
                MeasureSpec.makeMeasureSpec(viewWidth - titleLeft - closeSize - closeMargin - closeMargin,
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(closeSize, MeasureSpec.EXACTLY));

        // 播放尺寸
        measureChild(playButton,
                MeasureSpec.makeMeasureSpec(playSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playSize, MeasureSpec.EXACTLY));

        // 提示按钮尺寸
        measureChild(tipView,
                MeasureSpec.makeMeasureSpec(tipWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tipHeight, MeasureSpec.EXACTLY));

        // 加载中尺寸
        measureChild(loadingView,
                MeasureSpec.makeMeasureSpec(loadingWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!changed) {
            return;
        }

        int closeSize = DensityUtil2.dp(24);
        int closeMargin = DensityUtil2.dp(8);
        int titleLeft = DensityUtil2.dp(15);
        int playSize = DensityUtil2.dp(90);
        int tipWidth = DensityUtil2.dp(130);
        int tipHeight = DensityUtil2.dp(26);
        int loadingWidth = DensityUtil2.dp(64);
        int loadingHeight = DensityUtil2.dp(88);

        int viewWidth = r - l;
        int viewHeight = b - t;

        int top = Math.round((viewHeight - videoDisplayHeight) / 2f);
        int left = Math.round((viewWidth - videoDisplayWidth) / 2f);
        videoView.layout(left, top, left + videoDisplayWidth, top + videoDisplayHeight);

        if (videoDisplayHeight > viewHeight) {
            videoFrame.layout(0, 0, viewWidth, viewHeight);
        } else {
            videoFrame.layout(0, top, viewWidth, top + videoDisplayHeight);
        }

        left = r - closeSize - closeMargin;
        // The close button sits closeMargin below the video's top edge. When the video overflows
        // the view, top is negative, and the clamp keeps the button closeMargin from the view's
        // top.
        top += closeMargin;
        top = top < closeMargin ? closeMargin : top;
        int bottom = top + closeSize;
        closeButton.layout(left, top, left + closeSize, bottom);

        // The title shares the close button's top and starts closeMargin from the left, ending at
        // titleLeft plus its measured width.
        top = top < closeMargin ? closeMargin : top;
        int right = titleLeft + titleView.getMeasuredWidth();
        titleView.layout(closeMargin, top, right, top + closeSize + closeSize);

        left = (viewWidth - playSize) / 2;
        top = (viewHeight - playSize) / 2;
        playButton.layout(left, top, left + playSize, top + playSize);

        left = titleLeft;
        // The tip badge sits three quarters of the way down the whole view, at the title's left
        // inset, whatever the video's position.
        top = viewHeight * 3 / 4;
        tipView.layout(left, top, left + tipWidth, top + tipHeight);

        left = (viewWidth - loadingWidth) / 2;
        top = (viewHeight - loadingHeight) / 2;
        loadingView.layout(left, top, left + loadingWidth, top + loadingHeight);
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * The start position goes to the VideoPreparedListener, which receives it together with this
     * view.
     */
    public void playVideo(String path, int position) {
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, position));
    }

    public void pauseVideo() {
        videoView.pause();
    }

    /**
     * Sets the flag read by VideoControlCallback and PlayerHandler and hides the title and close
     * button. From API 14 it hides the navigation bar, adds status-bar hiding from API 16 and the
     * immersive flag from API 19. It then registers SystemUiListener for later system UI
     * visibility changes.
     */
    public void enterFullscreen() {
        fullscreen = true;
        titleView.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            int flags = SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flags |= SYSTEM_UI_FLAG_FULLSCREEN;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flags |= SYSTEM_UI_FLAG_IMMERSIVE;
                }
            }
            setSystemUiVisibility(flags);
            setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        }
    }

    /**
     * Clears the flag and restores the title and close button. From API 11 it shows the system
     * bars again and removes the visibility listener, so system UI changes no longer reach
     * SystemUiListener.
     */
    public void exitFullscreen() {
        fullscreen = false;
        titleView.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            setOnSystemUiVisibilityChangeListener(null);
        }
    }

    @Override
    public void release() {
        // Stops playback in the VideoView.
        videoView.stopPlayback();
    }

    @Override
    public void switchToLandscape() {
        enterFullscreen();
    }

    @Override
    public void switchToPortrait() {
        exitFullscreen();
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * VideoControlCallback passes the video's current position, in ms, to onPause and onResume.
     */
    public interface PlayerListener {
        void onPrepared(int duration);

        void onCompletion();

        void onPause(int duration);

        void onResume(int duration);
    }

    /**
     * Bound to the main looper, so messages run on the UI thread whatever thread created the view.
     * The view is held weakly, and message 0 acts only while the view exists and is still
     * fullscreen, so a message arriving after exitFullscreen does nothing.
     */
    static class PlayerHandler extends Handler {
        private WeakReference<VideoPlayerView> viewRef;

        PlayerHandler(VideoPlayerView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerView view = viewRef.get();
            if (view != null && msg.what == 0 && view.fullscreen) {
                view.enterFullscreen();
            }
        }
    }
}
