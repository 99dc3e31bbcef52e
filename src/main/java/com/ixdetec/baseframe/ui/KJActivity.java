/*
 * Runs the subclass's setup hooks in a fixed order after the platform's onCreate. setRootView must
 * set the content before initData, initWidget and afterInit run. activity and context both point
 * to this instance for subclasses to use.
 */
package com.ixdetec.baseframe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the store's screens: onCreate sets the content (setRootView), then reads its data
 * (initData), sets up its views (initWidget) and runs what comes after (afterInit).
 */
public abstract class KJActivity extends FragmentActivity {
    public Activity activity;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setRootView();
        initData();
        initWidget();
        afterInit();
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void afterInit() {
    }

    /** Opens another screen from this one. */
    public void showActivity(Activity from, Intent intent) {
        from.startActivity(intent);
    }

    public void openActivity(Context from, Class<?> target) {
        Intent intent = new Intent(from, target);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
