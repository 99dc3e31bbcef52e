/*
 * Groups view, presenter and model roles for loading person info and header images. Model methods
 * are handed the concrete ChangeMessagePresenter and answer through its callbacks, which mirror
 * the View callbacks one for one. getHeaderType on the View supplies the type that
 * getHeadersbyType needs.
 */
package cn.daltedor.wchat_simulator.contract;

import cn.daltedor.wchat_simulator.presenter.ChangeMessagePresenter;

public interface ChangeMessageContract {

    interface View {
        void onSuccessInfoString(String info);

        void onSuccessHeader(String url);

        void onSuccessHeaderByType(String url);

        void onFailed(String msg);

        String getHeaderType();
    }

    interface Presenter {
        void onSuccessInfoString(String info);

        void onSuccessHeader(String url);

        void onSuccessHeaderByType(String url);

        void onFailed(String msg);
    }

    interface Model {
        void getPersonInfo(ChangeMessagePresenter presenter);

        void getHeaders(ChangeMessagePresenter presenter);

        void getHeadersbyType(String type, ChangeMessagePresenter presenter);
    }
}
