package com.valnezo.sdk.ui.controller;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.thread.Handlers;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.loader.PageLoader;
import com.valnezo.sdk.popup.ChoicePopup;
import com.valnezo.sdk.image2.BaseController;
import com.valnezo.sdk.widget.TrackingEditText;
import com.valnezo.sdk.widget.WidgetHelper;

import util.text.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class InputPopupController extends BaseController {
    final LinkedList<WeakReference<InputPopupHolder>> pendingHolders = new LinkedList<>();
    protected boolean visible = true;
    private long lastShownTime = 0;
    private int remainingTicks = 3;
    private final Runnable hideTask = new HideTask(InputPopupController.this);

    public InputPopupController(Activity activity) {
        super(activity);
    }

    public void showPopup(View anchor, TrackingEditText editText) {
        InputPopupHolder ref = new InputPopupHolder(activity, anchor, editText);
        pendingHolders.add(new WeakReference<>(ref));
        WidgetHelper.bind(editText, this);
    }

    // Counts down and runs the hide task once the count reaches zero.
    public boolean tickCountdown() {
        if (remainingTicks == 0) {
            return false;
        }
        remainingTicks--;
        if (remainingTicks == 0) {
            hideTask.run();
            return false;
        }
        return true;
    }

    public void refreshPopups() {
        Iterator<WeakReference<InputPopupHolder>> iterator = pendingHolders.iterator();
        while (iterator.hasNext()) {
            WeakReference<InputPopupHolder> ref = iterator.next();
            InputPopupHolder holder = ref.get();

            if (holder == null) {
                iterator.remove();
            } else {
                holder.dismissPopup();
            }
        }
    }

    @Override
    public void onPause() {
        this.visible = false;

        Iterator<WeakReference<InputPopupHolder>> iterator = pendingHolders.iterator();
        while (iterator.hasNext()) {
            WeakReference<InputPopupHolder> ref = iterator.next();
            InputPopupHolder holder = ref.get();

            if (holder == null) {
                iterator.remove();
            } else {
                holder.hideInput();
            }
        }
    }

    @Override
    public void onResume() {
        this.visible = true;
        this.lastShownTime = System.currentTimeMillis();
        this.remainingTicks = 3;
    }

    @Override
    public void onDestroy() {
    }

    // True once more than 900 ms have passed since the last resume.
    protected boolean isStale() {
        return System.currentTimeMillis() - lastShownTime > 900;
    }

    // Forwards loader callbacks to the main thread.
    static class PopupListener implements PageLoader.Listener {
        private final Runnable loadedTask = new LoadedTask(this);
        private final Runnable failedTask = new LoadFailedTask(this);
        final WeakReference<InputPopupHolder> holderRef;

        private PopupListener(InputPopupHolder holder) {
            holderRef = new WeakReference<>(holder);
        }

        @Override
        public void onSuccess(PageLoader loader, SizeInfo[] items) {
            Handlers.MAIN.post(loadedTask);
        }

        @Override
        public void onFailure() {
            Handlers.MAIN.post(failedTask);
        }
    }

    static class InputPopupHolder implements ChoicePopup.DismissCallback {
        final Activity activity;
        final TrackingEditText editText;
        final ChoicePopup popupWindow;
        final PageLoader queue = new PageLoader(8, true);
        boolean dismissRequested = false;
        private boolean wasShowing = false;
        boolean enabled = true;
        long lastInputTime = 0;
        private final View anchorView;
        private String pendingUrl = null;

        private InputPopupHolder(Activity activity, View anchorView, TrackingEditText editText) {
            this.activity = activity;
            this.anchorView = anchorView;
            this.editText = editText;
            this.editText.addTextChangedListener(new InputTextWatcher(InputPopupHolder.this));
            WidgetHelper.bindKeyboardHelper(this.editText, new InputTextTickListener(InputPopupHolder.this));
            this.queue.setListener(new PopupListener(InputPopupHolder.this));
            this.popupWindow = new ChoicePopup(activity, new PopupResultListener(InputPopupHolder.this), queue.entries);
            popupWindow.setDismissCallback(InputPopupHolder.this);
        }

        private void hideInput() {
            enabled = false;
            wasShowing = popupWindow.isShowing();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
            if (imm != null) {
                if (imm.isActive(editText)) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
            if (wasShowing) {
                popupWindow.dismiss();
            }
        }

        final void showInput() {
            enabled = true;
            lastInputTime = System.currentTimeMillis();

            if (dismissRequested) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
            if (wasShowing) {
                boolean showOnTop = !queue.getHasMore();
                popupWindow.showAsDropDown(anchorView, showOnTop ? popupWindow.getHiddenCount() : 0, -anchorView.getHeight() - popupWindow.getHeight());
            }
        }

        final void requestData() {
            queue.refresh();
        }

        final void dismissPopup() {
            queue.reset();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();

                if (pendingUrl != null) {
                    ValnezoSdkCore.trackTimedEvent(pendingUrl, StringDecoder.decode(""), StringDecoder.decode(""), null, null);
                }
            }
        }

        final void updatePopup() {
            if (activity.isFinishing() || queue.entries.size() == 0) {
                if (popupWindow.isShowing()) {
                    dismissPopup();
                }
                return;
            }

            if (queue.getPage() == 1) {
                SizeInfo entry = queue.entries.get(0).item;
                if (entry.type == 2 && entry.extra != null) {
                    pendingUrl = entry.extra.label;
                } else {
                    pendingUrl = null;
                }
                if (queue.getFromCache()) {
                    popupWindow.expand();
                } else {
                    popupWindow.search(queue.getNextToken());
                }
                boolean showOnTop = !queue.getHasMore();
                popupWindow.setWidth(showOnTop ? popupWindow.getScreenSize() : popupWindow.getCount());

                if (enabled) {
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(anchorView, showOnTop ? popupWindow.getHiddenCount() : 0, -anchorView.getHeight() - popupWindow.getHeight());
                        HashMap<String, Object> props = new HashMap<>(1);
                        props.put(StringDecoder.decode(""), queue.getFromCache() ? StringDecoder.decode("") : queue.getNextToken());
                        ValnezoSdkCore.trackEvent(StringDecoder.decode(""), props);
                    } else {
                        popupWindow.update(anchorView, showOnTop ? popupWindow.getHiddenCount() : 0, -anchorView.getHeight() - popupWindow.getHeight(), showOnTop ? popupWindow.getScreenSize() : popupWindow.getCount(), popupWindow.getHeight());
                    }
                } else {
                    wasShowing = true;
                }
            } else {
                popupWindow.reset();
            }
        }

        @Override
        public void onDismiss() {
            queue.loadMore();
        }
    }
}
