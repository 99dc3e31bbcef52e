/*
 * Reacts to video player events on the emoji detail screen. Pause and resume switch either the
 * activity's orientation or the player's own fullscreen mode, record state on the activity's
 * intent, and queue a fullscreen event. Completion opens the video detail page when a URL exists.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.store.StoreCore;
import com.ixdetec.bqmmsdk.ui.VideoPlayerView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import util.text.StringDecoder;

class PlayerCallback implements VideoPlayerView.PlayerListener {

    /**
     * srcWidth and srcHeight choose the onPause branch. vertical is stored as fullscreen and
     * chooses the onResume branch.
     */
    PlayerCallback(DTStoreEmojiDetailActivity activity, VideoPlayerView player, int srcWidth, int srcHeight, String packageUrl, boolean vertical, String videoDetailUrl) {
        this.activity = activity;
        this.player = player;
        this.width = srcWidth;
        this.height = srcHeight;
        this.url = packageUrl;
        this.fullscreen = vertical;
        this.videoDetailUrl = videoDetailUrl;
    }

    @Override
    public void onPrepared(int position) {
        // Once the player reports it is prepared, playback is paused and the activity is closed.
        player.pauseVideo();
        activity.finish();
    }

    @Override
    public void onPause(int position) {
        // A wider-than-tall source, such as 1280x720, rotates the activity to landscape and writes
        // a true flag and the position into its intent. A source such as 720x1280 only switches
        // the player to fullscreen.
        if (width > height) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getIntent().putExtra(StringDecoder.decode(""), true);
            activity.getIntent().putExtra(StringDecoder.decode(""), position);
        } else {
            player.enterFullscreen();
        }

        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(url);
        // Reports fullscreen 1 whichever branch ran above.
        param.setFullscreen(1);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    @Override
    public void onResume(int position) {
        // The branch depends on the constructor flag, not on the source dimensions as in onPause.
        if (fullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getIntent().putExtra(StringDecoder.decode(""), false);
            activity.getIntent().putExtra(StringDecoder.decode(""), position);
        } else {
            player.exitFullscreen();
        }

        BQMMEventParam param = new BQMMEventParam();
        param.setSessionId(activity.sessionId);
        param.setEmojiCode(activity.emojiCode);
        param.setUrl(url);
        // Reports fullscreen 0 whichever branch ran above.
        param.setFullscreen(0);
        StoreCore.queueSendEvent(StringDecoder.decode(""), param);
    }

    @Override
    public void onCompletion() {
        // Without a detail URL, completion does nothing and queues no event.
        if (!TextUtils.isEmpty(videoDetailUrl)) {
            Intent intent = new Intent(activity, DTWebViewActivity.class);
            intent.putExtra(StringDecoder.decode(""), videoDetailUrl);
            activity.startActivity(intent);

            BQMMEventParam param = new BQMMEventParam();
            param.setSessionId(activity.sessionId);
            param.setEmojiCode(activity.emojiCode);
            param.setUrl(url);
            param.setVideoDetailUrl(videoDetailUrl);
            StoreCore.queueSendEvent(StringDecoder.decode(""), param);
        }
    }

    final DTStoreEmojiDetailActivity activity;
    final VideoPlayerView player;
    final int width;
    final int height;
    final String url;
    final boolean fullscreen;
    final String videoDetailUrl;
}
