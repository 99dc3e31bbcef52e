/*
 * Hands each request from the detail view to a DynaDetailModel created in the constructor, with
 * this presenter passed as the callback. The pay-icon, like and comment requests take a list
 * position that the model receives. The onSuccess and onFailed callbacks carry a position as well
 * and forward it with the message, so the view can match each result to an item. getDynamicList is
 * the one call that returns the model's list directly.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.dblibrary.bean.DynamicBean;
import cn.daltedor.wchat_simulator.contract.DynaDetailContract;
import cn.daltedor.wchat_simulator.model.DynaDetailModel;

import java.util.List;

public class DynaDetailPresenter implements DynaDetailContract.Presenter{
    private DynaDetailContract.View view;
    private DynaDetailModel model;

    public DynaDetailPresenter(DynaDetailContract.View view) {
        this.view = view;
        model = new DynaDetailModel();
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

    public List<DynamicBean> getDynamicList() {
        return model.getDynamicList();
    }

    /**
     * start and size go to the model unchanged, and the model decides how they bound the batch.
     */
    public void getRandomDynamic(int start, int size) {
        model.getRandomDynamic(start,size,this);
    }

    public void getRandomLike(int start, int size, int position) {
        model.getRandomLike(start,size,this,position);
    }

    public void getRandomComment(int start, int size, int position) {
        model.getRandomComment(start,size,this,position);
    }
}
