/*
 * Base class for fragments that load their data lazily. onCreateView inflates the layout from
 * onLayoutRes, binds ButterKnife views, then calls initView and initListener in that order.
 * initData runs once, and only when three things hold: onActivityCreated has set isPrepared, the
 * fragment has become visible through setUserVisibleHint(true), and resetState has not re-armed it
 * since. onStart replays the visibility hint, so a fragment that is already visible when it starts
 * still loads. Helpers wrap Intent building for starting activities and returning results, plus
 * tagged logging.
 */
package cn.daltedor.zfb_simulator.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import util.text.StringDecoder;

/**
 * 懒加载的 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Replaced on every onCreateView call, so initView always receives the newly inflated view.
     */
    private View rootview;
    /**
     * Guards initData: lazyLoad clears it, and resetState (called from onDestroy) sets it back so
     * a later visible hint loads again.
     */
    private boolean isFirst=true;
    /**
     * Set only in onActivityCreated and never cleared, so any visible hint that arrives earlier is
     * ignored by lazyLoad.
     */
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            rootview = inflater.inflate(onLayoutRes(), container, false);
            // Binding runs before initView, so ButterKnife-annotated fields are already set when
            // subclasses use them.
            ButterKnife.bind(this, rootview);
            initView(rootview);
            initListener();


        return rootview;
    }

    protected abstract void initData();


    protected abstract int onLayoutRes();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getUserVisibleHint defaults to true, so a fragment whose hint was never changed (for
        // example, one not hosted in a pager) also reaches lazyLoad through this call.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    protected void resetState() {
        isFirst = true;
    }

    /**
     * 可见时懒加载数据，isFirst 保证 initData 只执行一次
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        //如果是一进来
        if (isFirst && isPrepared) {
            isFirst = false;
            initData();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    public void logi(String value) {

        // A null value throws NullPointerException from equals, and an empty string returns
        // without logging.
        if (value.equals("") ) {
            return;
        }
        Log.i(getLogcat(), value);

    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    protected int getResColor(int resId) {
        return getResources().getColor(resId);
    }


    public void onKeyDown() {
    }
    /**
     * 初始化自动调用，不用管，有View 传入
     */
    protected abstract void initView(View rootView);
    protected abstract boolean StatusBarTextColor();


    protected abstract void initListener();
    /**
     * Supplies the log tag used by logi; subclasses can override it.
     */
    protected String getLogcat() {
        return StringDecoder.decode("");
    }

    public void startActivity(Class activity, Bundle extras) {
        Intent intent = new Intent(getContext(), activity);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 无须赋值跳转
     *
     * @param activity
     */
    public void startActivity(Class activity) {
        Intent intent = new Intent(getContext(), activity);
        startActivity(intent);
    }

    /**
     * The int argument is passed to startActivityForResult as the request code.
     */
    public void startActivity(Class activity, int resultCode) {
        Intent intent = new Intent(getContext(), activity);
        startActivityForResult(intent, resultCode);
    }


    public void startActivity(Class activity, Bundle extras, int resultCode) {
        Intent intent = new Intent(getContext(), activity);
        intent.putExtras(extras);
        startActivityForResult(intent, resultCode);
    }

    /**
     * Sets the result on the host activity and then finishes it, so the whole activity closes. The
     * fragment must be attached, or getActivity() returns null.
     */
    public void endActivityForResult(Bundle extras, int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }


}
