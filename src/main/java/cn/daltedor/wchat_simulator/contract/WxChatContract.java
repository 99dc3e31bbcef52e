/*
 * Declares the view, presenter and model roles for one request: Model.getPayIcon is handed a
 * WxChatPresenter, which returns a data string or a failure message through callbacks mirrored on
 * the View.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.WxChatPresenter;

public interface WxChatContract {

    interface View {
        void onSuccess(String data);

        void onFailed(String msg);
    }

    interface Presenter {
        void onSuccess(String data);

        void onFailed(String msg);
    }

    interface Model {
        void getPayIcon(WxChatPresenter presenter);
    }
}
