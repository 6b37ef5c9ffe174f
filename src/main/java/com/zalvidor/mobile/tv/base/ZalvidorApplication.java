/*
 * Process-wide setup that runs before any activity: it publishes the application context,
 * configures the ImageLoader singleton, loads the cached user token, and initializes VERSION and
 * the crash handler.
 */
package com.zalvidor.mobile.tv.base;

import android.app.Application;

import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.utils.VERSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ZalvidorApplication extends Application{

	@Override
	public void onCreate(){
		
		super.onCreate();
		
		// Set before init, so any code called from init that reads Constants.context finds it.
		Constants.context = this;
		
		init();
	}

	private void init(){
		
	    // Loading threads run below normal priority, the newest request is served first (LIFO),
	    // each image is kept in memory at one size only, and the memory cache is 2 * 1024 * 1024 =
	    // 2,097,152 bytes.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .memoryCacheSize(2 * 1024 * 1024)
        .build();

		ImageLoader.getInstance().init(config);
		
		//––如果缓存存在,初始化UserTokenValue
		Constants.UserTokenValue = Tools.getStringFromFile("usertoken", "userinfo");
		
		VERSION.initialize(this);
		
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
		
}
