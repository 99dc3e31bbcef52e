/*
 * Base for fragments: onCreateView inflates the layout from onLayoutRes, then calls initView with
 * the root, then initData, then initListener, and returns the root. It also provides logging,
 * resource lookup, activity starts built from the fragment's context, and a way to finish the host
 * activity with a result.
 */
package com.zb.project.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import util.text.StringDecoder;

public abstract class BaseFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(onLayoutRes(), container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }
    
    protected abstract void initView(View mRoot);

    protected abstract void initData();

    protected abstract void initListener();
    
    public void onKeyDown(){
    }

    protected abstract int onLayoutRes();

    @Override
    public void onResume() {
        super.onResume();
    }
    
    public void logi(String string) {
        // Unlike the activity version, equals is called on the argument, so a null string throws
        // NullPointerException here instead of being logged.
        if (!string.equals("")) {
            Log.i(getLogcat(), string);
        }
    }
    
    protected String getResString(int resId) {
        return this.getResources().getString(resId);
    }

    protected int getResColor(int color) {
        return this.getResources().getColor(color);
    }
    
    public void startActivity(Class<?> activity, Bundle bundle) {
        // getContext is null while the fragment is not attached, so these starts only work between
        // attach and detach.
        Intent intent = new Intent(getContext(), activity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class<?> activity) {
        Intent intent = new Intent(getContext(), activity);
        startActivity(intent);
    }
    public void startActivity(Class<?> activity, int requestCode) {
        Intent intent = new Intent(getContext(), activity);
        // Using the fragment's startActivityForResult sends the result to this fragment's
        // onActivityResult, not just to the host activity.
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getContext(), activity);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    
    public void endActivityForResult(Bundle mBundle, int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        // The result is set on the hosting activity and that whole activity is finished, so this
        // needs a non-null getActivity.
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }
    
    /**
     * 日志标签
     */
    protected String getLogcat() {
        return StringDecoder.decode("");
    }
}
