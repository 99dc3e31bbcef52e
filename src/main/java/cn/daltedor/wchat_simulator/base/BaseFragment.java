/*
 * Base for lazily loaded fragments. onCreateView inflates the subclass layout and runs initView,
 * then initListener. initData is held back until the fragment is visible and has passed
 * onActivityCreated. The flags isPrepared and isFirst gate that single load, and onDestroyView
 * clears both so a rebuilt view loads again. It also offers helpers for resources, logging and
 * starting activities, and iniGuideView wires a guide overlay whose dismissal can be saved through
 * SaveUtils under a key the caller gives.
 */
package cn.daltedor.wchat_simulator.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.daltedor.wchat_simulator.R;
import cn.daltedor.wchat_simulator.utils.DialogUtils;
import cn.daltedor.wchat_simulator.widget.TipDialog;

import com.valrolor.base.utils.SaveUtils;

import util.text.StringDecoder;

public abstract class BaseFragment extends Fragment {

    /**
     * Set true in onActivityCreated and false in onDestroyView; while it is false, lazyLoad never
     * runs initData.
     */
    private boolean isPrepared;
    /**
     * lazyLoad clears this after initData runs, so later visibility changes do not load again;
     * resetState sets it back to true.
     */
    private boolean isFirst = true;

    /** 加载主界面布局 **/
    protected abstract int onLayoutRes();

    /** 初始化控件和属性 **/
    protected abstract void initView(View view);

    /**
     * Kept from onCreateView so iniGuideView can find the guide overlay; it is null until
     * onCreateView has run.
     */
    private View rootview;

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. initView gets the inflated view before initListener runs, so listeners
        // can rely on views already being found.
        rootview = inflater.inflate(onLayoutRes(),container,false);
        initView(rootview);
        initListener();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onStart follows this callback and replays the visibility hint, which is how a fragment
        // already visible here gets its first load.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setUserVisibleHint may have been called with true before isPrepared was set, when
        // lazyLoad did nothing; replaying it now lets the deferred load happen.
        if(getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    /**
     * Lets a subclass make initData run again on the next visible hint, as long as the view is
     * still prepared.
     */
    protected void resetState(){
        isFirst = true;
    }


    /**
     * setUserVisibleHint()该方法其实来自Fragment。Fragment中会回调该方法，
     * 所以我们覆写该方法。一般配合ViewPager时使用。通过判断当前界面是否可见的状态
     * 来进行懒加载过程。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a load; hiding does nothing.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 首次可见且布局已准备好时进行懒加载
     */
    private void lazyLoad() {
        // Example: a ViewPager page is marked visible before its view exists, so isPrepared is
        // false and nothing runs. Then onStart replays the hint, both flags are true and initData
        // runs. isFirst becomes false, so swiping back later skips it.
        if (isFirst && isPrepared) {
            isFirst = false;
            // 懒加载最终调用的方法
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //视图销毁后重置，新视图可见时再次加载
        isPrepared = false;
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出重置
        resetState();
    }

    public void logi(String msg){
        // Empty messages are dropped; msg must not be null, since equals is called on it.
        if(msg.equals(""))
            return;
        Log.i(getLogcat(), msg);
    }

    /**
     * Tag used by logi; subclasses may override it.
     */
    protected String getLogcat(){
        return StringDecoder.decode("");
    }

    protected String getResString(int resId){
        return getResources().getString(resId);
    }

    protected int getResColor(int resId){
        return getResources().getColor(resId);
    }

    /**
     * The bundle's extras are copied into the intent before launch.
     */
    public void startActivity(Class clazz, Bundle bundle){
        Intent intent=new Intent(getContext(),clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class clazz){
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * The started activity's result comes back through onActivityResult with this requestCode.
     */
    public void startActivity(Class clazz, int requestCode){
        startActivityForResult(new Intent(getContext(), clazz), requestCode);
    }

    public void startActivity(Class clazz, Bundle bundle,int requestCode){
        Intent intent=new Intent(getContext(),clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The given requestCode is passed to setResult as the result code. The host activity is
     * finished right after, so the bundle goes back to whoever started that activity.
     */
    public void endActivityForResult(Bundle bundle, int requestCode){
        Intent intent=new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(requestCode,intent);
        getActivity().finish();
    }

    /**
     * Does nothing if the layout has no vGuideView. id is the SaveUtils key that records a
     * permanent dismissal, and bg is the drawable put into watermarkBg.
     */
    public void iniGuideView(String id, int bg){
        View vGuideView = rootview.findViewById(R.id.vGuideView);
        if(vGuideView==null)
            return;
        final View btnJump = vGuideView.findViewById(R.id.btnJump);
        final View btnNotTip = vGuideView.findViewById(R.id.btnNotTip);
        ImageView iBg = vGuideView.findViewById(R.id.watermarkBg);
        iBg.setImageResource(bg);
        // The default is false, so the guide shows until btnNotTip stores true under id.
        final boolean exTip = SaveUtils.getBoolean(getContext(), id, false);
        String logMsg = StringDecoder.decode("") + id + StringDecoder.decode("") + exTip;
        Log.e(StringDecoder.decode(""), logMsg);
        if(exTip)
            vGuideView.setVisibility(View.GONE);
        else
            vGuideView.setVisibility(View.VISIBLE);
        // This empty listener consumes taps on the overlay so they do not reach the views
        // underneath.
        vGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Hides the guide for now only; nothing is saved, so it shows again the next time
        // iniGuideView runs.
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vGuideView.setVisibility(View.GONE);
            }
        });
        btnNotTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the dialog opens, so the guide stays hidden on later
                // runs whichever dialog button is pressed.
                SaveUtils.putBoolean(getContext(), id, true);
                String logMsg = StringDecoder.decode("") + id + StringDecoder.decode("");
                Log.e(StringDecoder.decode(""), logMsg);
                DialogUtils.showTipDialog(getActivity(), StringDecoder.decode(""), StringDecoder.decode(""), new TipDialog.OnTipListener() {
                    @Override
                    public void onConfirmBack() {
                        vGuideView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelBack() {
                        // Cancelling also stores true under a run of further keys before hiding
                        // the guide; confirming only hides it.
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        SaveUtils.putBoolean(getActivity(), StringDecoder.decode(""), true);
                        vGuideView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Hook that a host can call on key presses; the base version does nothing.
     */
    public void onKeyDown(){}
}
