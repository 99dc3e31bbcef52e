/*
 * Application subclass that sets up app-wide services once per process in onCreate: analytics
 * pre-initialization, a sticker store config and user, share keys with the emoji manager, a crash
 * handler, the HTTP client, the update checker and the audio converter. It keeps a static
 * reference to itself so code without a Context can reach the application through getApplication.
 */
package com.zb.project.base;

import android.app.Application;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import cn.daltedor.dblibrary.bean.MyDataBasesApplication;
import cn.daltedor.dblibrary.face.WxFaceManager;
import cn.daltedor.dblibrary.utils.HttpUtils;

import com.valnezo.store.ValnezoStore;
import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.qmuiteam.qmui.qqface.QMUIQQFaceCompiler;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.zb.project.model.OKHttpUpdateHttpService;
import com.zb.project.utils.CrashHandler;

import util.text.StringDecoder;

public class MyApplication extends MyDataBasesApplication {

	/**
	 * Assigned at the start of onCreate and null before that, so getApplication and initCrash
	 * depend on that assignment having run.
	 */
	private static Application application;
	public static String g_closeShuiying= "";
	
	@Override
	public void onCreate() {
		// The database base class is initialized first, before any service set up below.
		super.onCreate();
		application = this;

		//友盟
		UMConfigure.preInit(this, StringDecoder.decode(""), HttpUtils.CHANNEL);

		//斗图啦
		ValnezoStore.initConfig(this, StringDecoder.decode(""), StringDecoder.decode(""));
		ValnezoStore.setUserInfo(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), "", "", null);

		initUMeng();
		initCrash();
		initXHttp();
		initUpdate();

		//音频转换
		AndroidAudioConverter.load(this, new ILoadCallback() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onFailure(Exception error) {
			}
		});

	}
    private void initXHttp() {
		//初始化网络请求框架
		XHttpSDK.init(this);
		//开启调试
		XHttpSDK.debug(StringDecoder.decode(""));
		//设置超时时间
		XHttp.getInstance().setTimeout(20000);
	}

    
	//检查更新
	private void initUpdate() {
		// Update checks run on any network type as GET requests with auto mode off; every check
		// sends the version code and package name as common parameters, and a failure is shown as
		// a long toast of the error text.
		XUpdate.get()
				.isWifiOnly(false)                                               //不限于wifi下检查版本更新
				.isGet(true).isAutoMode(false)
				.param(StringDecoder.decode(""), UpdateUtils.getVersionCode(this))//设置默认公共请求参数
				.param(StringDecoder.decode(""), getPackageName())
				.setOnUpdateFailureListener(new OnUpdateFailureListener() { //设置版本更新出错的监听
					@Override
					public void onFailure(UpdateError error) {
						// The application context is used because no activity is available at this
						// point.
						Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
					}
				})
				.supportSilentInstall(true)                                     //设置支持静默安装
				.setIUpdateHttpService(new OKHttpUpdateHttpService())                //实现网络请求功能
				.init(this);
	}
    
    public static Application getApplication(){
		return application;
	}

    private void initCrash() {
        CrashHandler.getInstance().init(application);
    }

	private void initCanary() {
		BlockCanary.install(this, new BlockCanaryContext()).start();
	}

	private void initUMeng() {
		// Share keys are registered first, then the face manager is given the application before
		// its instance is set as QMUI's default face manager, which the QQ face compiler uses to
		// turn emoji codes in text into images.
		PlatformConfig.setWeixin(StringDecoder.decode(""), StringDecoder.decode(""));
		WxFaceManager.setApplication(this);
		QMUIQQFaceCompiler.setDefaultQQFaceManager(WxFaceManager.getInstance());
	}
}
