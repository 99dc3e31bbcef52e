/*
 * Contract for reading and renaming a profile. The view supplies phone, uuid, random password and
 * new name; both model calls also take the PersonInfoPresenter, and only a success callback with a
 * message is defined on the presenter and the view.
 */
package com.zb.project.contract;

import com.zb.project.presenter.PersonInfoPresenter;

public interface PersonInfoContract {
	
	interface Model {
		void getPeronsInfo(String mobile, String uuid, String rndPassword, PersonInfoPresenter infoPresenter);
		void changeName(String mobile, String uuid, String rndPassword, String name, PersonInfoPresenter infoPresenter);
	}
	
	interface View {
		String getPhone();
		
		String getUUid();
		
		String getRndPassword();
		
		String getName();
		
		void onSuccessful(String msg);
	}
	
	interface Presenter {
		void onSuccessful(String msg);
	}
}
