/*
 * Hands each feed request to a DynamicModel created in the constructor, with this presenter as the
 * callback. The onSuccess and onFailed callbacks forward a position and a message to the view.
 * Unlike DynaDetailPresenter, the like and comment requests carry a long time value in place of a
 * list position, and getRandomNewDyna sends both.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.wchat_simulator.contract.DynamicContract;
import cn.daltedor.wchat_simulator.model.DynamicModel;

import java.util.List;

public class DynamicPresenter implements DynamicContract.Presenter {
    private DynamicContract.View view;
    private DynamicModel model;

    public DynamicPresenter(DynamicContract.View view) {
        this.view = view;
        model = new DynamicModel();
    }

    public void getWallet(int position) {
        model.getPayIcon(position,this);
    }

    @Override
    public void onSuccess(int position, String msg) {
        view.onSuccess(position,msg);
    }

    @Override
    public void onFailed(int position, String msg) {
        view.onFailed(position,msg);
    }

    /**
     * Returns directly from the model rather than through the callbacks.
     */
    public List<DynamicBean> getDynamicList() {
        return model.getDynamicList();
    }

    public void getRandomDynamic(int start, int size) {
        model.getRandomDynamic(start,size,this);
    }

    public void getRandomLike(int start, int size, long time) {
        model.getRandomLike(start,size,this,time);
    }

    public void getRandomComment(int start, int size, long time) {
        model.getRandomComment(start,size,this,time);
    }

    public void getRandomNewDyna(long time, int position) {
        model.getRandomNewDyna(time,position,this);
    }
}
