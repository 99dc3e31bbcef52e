/*
 * Asks a WxChatModel, created in the constructor, for the pay icon with this presenter as the
 * callback, and passes the resulting url string or failure message on to the view.
 */
package cn.daltedor.wchat_simulator.presenter;

import cn.daltedor.wchat_simulator.contract.WxChatContract;
import cn.daltedor.wchat_simulator.model.WxChatModel;

public class WxChatPresenter implements WxChatContract.Presenter {

    private WxChatContract.View view;
    private WxChatModel model;

    public WxChatPresenter(WxChatContract.View view) {
        this.view = view;
        model = new WxChatModel();
    }

    public void getWallet() {
        model.getPayIcon(this);
    }

    @Override
    public void onSuccess(String url) {
        view.onSuccess(url);
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }
}
