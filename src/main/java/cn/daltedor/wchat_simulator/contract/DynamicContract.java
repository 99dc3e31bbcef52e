/*
 * Same layout as DynaDetailContract but bound to DynamicPresenter. Both Model requests take a
 * page, and each callback pairs an int type with its message so different requests share two
 * methods.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.DynamicPresenter;

public interface DynamicContract {

    interface View{
        void onSuccess(int type, String msg);
        void onFailed(int type, String msg);
    }

    interface Presenter{
        void onSuccess(int type, String msg);
        void onFailed(int type, String msg);
    }

    interface Model{
        void getRandomDynamic(int page, int type, DynamicPresenter presenter);

        void getPayIcon(int page, DynamicPresenter presenter);
    }
}
