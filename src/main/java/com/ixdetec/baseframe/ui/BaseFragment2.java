/*
 * Two flags tie the pager's selection to the view lifecycle. selected records the pager's last
 * call, and lazyLoaded makes onLazyLoad run at most once per instance. Whichever comes second,
 * onSelected or onViewCreated, finds the view present and triggers the load.
 */
package com.ixdetec.baseframe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the keyboard's pages. A page builds its view in createView, reads its data in
 * initData(), and loads its content lazily the first time it is selected (onLazyLoad). The tab
 * pager's selection reaches it as onSelected/onDeselected/pause, which call the page's show and
 * hide hooks (onShown, onHidden).
 */
public abstract class BaseFragment2 extends Fragment {
    private boolean lazyLoaded;
    private boolean selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A subclass may return a view it built earlier that is still attached to an old parent.
        // It is detached so the fragment manager can add it again.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        if (selected) {
            lazyLoadOnce();
        }
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void onLazyLoad() {
    }

    private void lazyLoadOnce() {
        // Before the view exists the call does nothing, and onViewCreated tries again if the page
        // was selected in the meantime. lazyLoaded is never reset, so a recreated view does not
        // load again.
        if (!lazyLoaded && getView() != null) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /** The key the pager finds this page's fragment by. */
    public String getCacheKey() {
        return getClass().getName();
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    /** Starts the current page's sponsored picture (the pages call it from onShown). */
    public void loadCurrent() {
    }

    public void onSelected() {
        selected = true;
        lazyLoadOnce();
        onShown();
    }

    public void onDeselected() {
        selected = false;
        onHidden();
    }

    public void pause() {
        // Hides the page without clearing selected, so it still counts as selected when it
        // returns.
        onHidden();
    }
}
