/*
 * Contract for requesting a verification code. The view supplies phone and model id, the model's
 * VerCode takes them with the VerCodePresenter, and the presenter and view share the same success
 * and failure callbacks.
 */
package com.zb.project.contract;

import com.zb.project.presenter.VerCodePresenter;

public interface VerCodeContract {
    interface View {

        void onSuccess();

        void onFailed(String msg);

        String getPhone();

        String getModelId();
    }

    interface Model {
        void VerCode(String modelId, String mobileNo, VerCodePresenter verCodePresenter);
    }

    interface Presenter {
        void onSuccess();

        void onFailed(String msg);
    }
}
