/*
 * Three-role contract bound to DynaDetailPresenter. Both Model requests take a page number, and
 * every callback carries an int type beside its message, so results of different requests share
 * the same two methods.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.DynaDetailPresenter;

public interface DynaDetailContract {

    interface View{
        void onSuccess(int type, String msg);
        void onFailed(int type, String msg);
    }

    interface Presenter{
        void onSuccess(int type, String msg);
        void onFailed(int type, String msg);
    }

    interface Model{
        void getRandomDynamic(int page, int type, DynaDetailPresenter presenter);

        void getPayIcon(int page, DynaDetailPresenter presenter);
    }
}
