package com.valnezo.sdk.ui.controller;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.ui.view.OverlayView;

import util.text.StringDecoder;

import java.util.HashMap;

public class KeyboardOverlayController extends BaseController {
    private final OverlayView overlayView;
    private boolean overlayShown = false;
    private boolean keyboardShown = false;

    public KeyboardOverlayController(Activity activity) {
        super(activity);

        overlayView = new OverlayView(KeyboardOverlayController.this);
        showOverlay();
    }

    public void showOverlay() {
        if (!overlayShown) {
            overlayShown = true;

            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, 0, PixelFormat.TRANSLUCENT);
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            activity.getWindowManager().addView(overlayView, mParams);

            HashMap<String, Object> props = new HashMap<>();
            ValnezoSdkCore.trackEvent(StringDecoder.decode(""), props);
        }
    }

    private void hideOverlay() {
        if (overlayShown) {
            overlayShown = false;
            getActivity().getWindowManager().removeView(overlayView);

            HashMap<String, Object> props = new HashMap<>();
            ValnezoSdkCore.trackEvent(StringDecoder.decode(""), props);
        }
    }

    @Override
    public void onPause() {
        if (keyboardShown) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        if (keyboardShown) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                imm.showSoftInput(overlayView.getView(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (keyboardShown) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                imm.hideSoftInputFromWindow(overlayView.getView().getWindowToken(), 0);
            }
        }
        hideOverlay();
    }

    public void enableKeyboard() {
        if (!keyboardShown) {
            keyboardShown = true;
        }
    }

    public void disableKeyboard() {
        if (keyboardShown) {
            keyboardShown = false;
        }
    }
}
