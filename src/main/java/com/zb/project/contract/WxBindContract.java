/*
 * Contract covering two flows: binding a phone to a WeChat account and logging in with phone and
 * code. Both model calls report through the WxBindPresenter, whose onBindSuccess, onLoginSuccess
 * and onFailed match the view's callbacks, so each flow ends at its own success callback and both
 * share one failure path.
 */
package com.zb.project.contract;

import com.zb.project.presenter.WxBindPresenter;

public interface WxBindContract {

	interface View {

		void onBindSuccess(String string);

		void onFailed(String msg);

		String getAddress();//地址

		String getMobile();//手机号

		String getLocaltion();//位置

		String getuserface();//头像

		String getunionid();

		String getwxName();//微信昵称

		String getYqm();//邀请码

		String getMobileCode();//验证码

		String getuuid();//uuid

		void onLoginSuccess(String string);

	}

	interface Model {
		void WxBindPhone(String address, String location, String mobile, String mobileCode, String yqm, String unionid, String userface, String uuid, WxBindPresenter presenter);
		/**
		 * Phone login needs only the mobile number, code, unionid, avatar and uuid; address,
		 * location and invite code are used only for binding.
		 */
		void loginPhone(String mobile, String mobileCode, String unionid, String userface, String uuid, WxBindPresenter presenter);
	}

	interface Presenter {
		void onBindSuccess(String string);

		void onLoginSuccess(String string);

		void onFailed(String msg);
	}
}
