/*
 * Declares the view, presenter and model roles around one request: Model.getPayIcon is handed a
 * ChatMsgPresenter, which reports an image URL or a failure message through callbacks mirrored on
 * the View.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.ChatMsgPresenter;

public interface ChatMsgContract {

    interface View {
        void onSuccess(String imgUrl);

        void onFailed(String msg);
    }

    interface Presenter {
        void onSuccess(String imgUrl);

        void onFailed(String msg);
    }

    interface Model {
        void getPayIcon(ChatMsgPresenter presenter);
    }
}
