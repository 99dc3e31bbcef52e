/*
 * Requests a verification code: getVercode passes the view's phone and model id to VerCodeModel
 * with this presenter as callback, and outcomes are forwarded to the view.
 */
package com.zb.project.presenter;

import com.zb.project.contract.VerCodeContract;
import com.zb.project.model.VerCodeModel;

public class VerCodePresenter implements VerCodeContract.Presenter {
    private VerCodeContract.View view;
    private VerCodeModel codeModel;
    public VerCodePresenter(VerCodeContract.View  view){
        this.view = view;
        codeModel =new VerCodeModel();
    }

    public void getVercode() {
            codeModel.VerCode(view.getPhone(), view.getModelId(), this);

    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onFailed(String msg) {
        view.onFailed(msg);
    }
}
