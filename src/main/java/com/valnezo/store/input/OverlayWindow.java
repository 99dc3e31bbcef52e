/*
 * Owns a full-screen translucent window that holds a StorePanelView. The window is added to the
 * activity's window manager on construction and removed on destroy; onShow and onHide leave it in
 * place.
 */
package com.valnezo.store.input;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.valnezo.sdk.image2.BaseController;
import com.valnezo.store.view.StorePanelView;

public class OverlayWindow extends BaseController {

    private final StorePanelView overlayView = new StorePanelView(this);
    private boolean attached = false;

    public OverlayWindow(Activity activity) {
        super(activity);
        attach();
    }

    public void attach() {
        // The attached flag keeps the panel from being added to the window manager twice.
        if (!attached) {
            attached = true;
            // Flags of 0 set neither not-focusable nor not-touchable on the window.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG /*type*/,
                    0, /*flags*/
                    PixelFormat.TRANSLUCENT /*format*/);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            activity.getWindowManager().addView(overlayView, lp);
        }
    }

    private void detach() {
        if (attached) {
            attached = false;
            getActivity().getWindowManager().removeView(overlayView);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    protected void onDestroy() {
        // Destroy is the only point in this class where the window is removed.
        detach();
    }
}
