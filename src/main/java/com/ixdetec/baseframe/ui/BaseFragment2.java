package com.ixdetec.baseframe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the keyboard's pages. A page builds its view in one of the three create hooks, reads
 * its data in initData(), and loads its content lazily the first time it is selected
 * (onLazyLoad). The tab pager's selection reaches it as onSelected/onDeselected/pause, which
 * call the page's show and hide hooks.
 */
public abstract class BaseFragment2 extends Fragment {
    private boolean lazyLoaded;
    private boolean selected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createView(inflater, container, savedInstanceState);
        }
        if (view == null) {
            view = createContentView(inflater, container, savedInstanceState);
        }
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

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initData() {
    }

    protected void onLazyLoad() {
    }

    private void lazyLoadOnce() {
        if (!lazyLoaded && getView() != null) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /** The key the pager finds this page's fragment by. */
    public String getCacheKey() {
        return getClass().getName();
    }

    public String getCacheTag() {
        return getCacheKey();
    }

    public String getFragmentKey() {
        return getCacheKey();
    }

    public String getKey() {
        return getCacheKey();
    }

    public String getStoreTitle() {
        return getCacheKey();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    public void onVisible() {
    }

    public void loadCurrent() {
    }

    public void playAd() {
    }

    public void onSelected() {
        selected = true;
        lazyLoadOnce();
        onShow();
        onShown();
        onVisible();
        loadCurrent();
    }

    public void onDeselected() {
        selected = false;
        onHide();
        onHidden();
    }

    public void pause() {
        onHide();
        onHidden();
    }
}
