/*
 * Model.getFriendInfo takes a loadurl and a ContactPresenter, which passes back a result string or
 * a failure message through onSuccess or onFailed, mirrored on the View.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.ContactPresenter;

public interface ContactContract {

    interface View {
        void onSuccess(String data);

        void onFailed(String msg);
    }

    interface Presenter {
        void onSuccess(String data);

        void onFailed(String msg);
    }

    interface Model {
        void getFriendInfo(String loadurl, ContactPresenter presenter);
    }
}
