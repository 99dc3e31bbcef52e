package com.valnezo.sdk.widget.controls;

/**
 * A full-screen media viewer (VideoPlayerView is one): it turns to landscape and back, and is
 * released when its screen closes. Its listeners are told what the user does with it.
 */
public interface ViewerControls {
    void release();

    void switchToLandscape();

    void switchToPortrait();

    /** Told when the user plays or pauses the media; hands these to the ControlsListener. */
    class Listener {
        private final ControlsListener controls;

        public Listener(ControlsListener controls) {
            this.controls = controls;
        }

        public void onPlay() {
            controls.onPlayClicked();
        }

        public void onPause() {
            controls.onPauseClicked();
        }
    }

    /** The viewer's controls were used. */
    interface ControlsListener {
        void onPlayClicked();

        void onPauseClicked();

        void onReplayClicked();

        void onFullscreenClicked();
    }

    /** The viewer's actions on the shown media. */
    interface ActionListener {
        void onShareClick();

        void onSaveClick();

        void onDeleteClick();

        void onReportClick();
    }

    /** The viewer asks its screen to turn, to run the sponsor's action, or to close. */
    interface OrientationListener {
        void onLandscape(int position);

        void onPortrait(int position);

        void onPay();

        void onClose();
    }
}
