/*
 * Base activity that turns worker-thread error codes into toasts and stops tracked threads when it
 * is destroyed. An FDThread built with fdThreadListener registers itself in fdThreads, and its
 * error listener posts codes 10001 to 10004 to handler. The handler forwards each message to the
 * optional FDHandlerListener first and then, unless isReplace is set, shows the matching tip.
 * onDestroy closes the JSON and net utility connections, then clears each thread's flag and joins
 * it before the base teardown.
 */
package com.briveto.net.fastdevelop.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.briveto.net.fastdevelop.listener.FDHandlerListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;
import com.briveto.net.fastdevelop.utils.FDJsonUtil;
import com.briveto.net.fastdevelop.utils.FDNetUtil;
import com.briveto.net.fastdevelop.utils.FDToastUtil;

import java.util.ArrayList;

/**
 * FastDevelop中Activity基类,使用此类需要先在工程中依赖com.briveto.net.fastdevelop库
 * 
 * @ClassName: FDActivity
 */
public class FDActivity extends Activity {
	/** 网络异常 */
	protected static String TIP_NETWORK_EXCEPTION = "网络异常，请重试！";
	/** 连接超时 */
	protected static String TIP_CONNECTION_TIMEOUT = "连接超时，请重试！";
	/** 服务器出错 */
	protected static String TIP_SERVER_ERROR = "服务器出错，请重试！";
	/** 网络不可用 */
	protected static String TIP_NETWORK_DISABLE = "网络不可用！";
	/** 没有取到数据 */
	protected static String TIP_NO_DATA = "没有取到数据，请重试！";

	/** FDJsonUtil工具类 */
	protected FDJsonUtil fdJsonUtil;
	/** FDNetUtil工具类 */
	protected FDNetUtil fdNetUtil;
	/** FDHandlerListener接口 */
	FDHandlerListener fdHandlerListener;
	/** 是否将Handler里提供的出错提示处理方式替换掉 */
	boolean isReplace;
	/** 储存FDThread的ArrayList集合 */
	ArrayList<FDThread> fdThreads = new ArrayList<FDThread>();

	/** 提供网络连接失败，连接超市，服务器异常的提示 */
	protected Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// The custom listener sees every message, including codes outside 10001 to 10004,
			// before any default toast.
			if (fdHandlerListener != null) {
				fdHandlerListener.handleMessage(msg);
			}
			// With isReplace true, only the listener reacts to the error codes.
			if (!isReplace) {
				switch (msg.what) {
				case 10001:
					FDToastUtil.show(FDActivity.this, TIP_CONNECTION_TIMEOUT);
					break;
				case 10002:
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_EXCEPTION);
					break;
				case 10003:
					FDToastUtil.show(FDActivity.this, TIP_SERVER_ERROR);
					break;
				case 10004:
					FDToastUtil.show(FDActivity.this, TIP_NETWORK_DISABLE);
				default:
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/** 提供对FDThread的监听，可将在Activity中出现的所有FDThread储存起来 */
	protected FDThreadListener fdThreadListener = new FDThreadListener() {

		public void fdThreadCreate(FDThread fdThread) {
			fdThreads.add(fdThread);
		}
	};

	/**
	 * onDestroy()中，用来回收内存等操作，此方法在Activity被销毁时执行,当然可以进行一些状态数据的保存
	 */
	@Override
	protected void onDestroy() {
		if (fdJsonUtil != null) {
			fdJsonUtil.closeConnection();
		}
		if (fdNetUtil != null) {
			fdNetUtil.closeConnection();
		}
		for (FDThread fdThread : fdThreads) {
			if (fdThread != null) {
				try {
					fdThread.flag = false;
					// join blocks the UI thread until the worker returns, so run loops need to
					// poll flag promptly.
					fdThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * 提供给Activity设置FDHandlerListener监听
	 */
	protected void setFDHandlerListener(FDHandlerListener fdHandlerListener) {
		this.fdHandlerListener = fdHandlerListener;
	}

	/**
	 * 是否将Handler中提供的提示todat替换掉
	 */
	protected void setIsReplace(boolean isReplace) {
		this.isReplace = isReplace;
	}
}
