/*
 * Application subclass that hands the application context to the crash handler singleton at
 * startup, before the base onCreate runs.
 */
package com.briveto.net.fastdevelop.crash;

import android.app.Application;

/**
 * 程序出错统一处理的Appalication类，在清单文件中需要添加到<application>属性上
 * 
 * @ClassName: FDCrashApplication
 */
public class FDCrashApplication extends Application {

	@Override
	public void onCreate() {
		// 初始化一个出错处理实例
		FDCrashHandler.getInstance().init(getApplicationContext());
		super.onCreate();
	}

}
