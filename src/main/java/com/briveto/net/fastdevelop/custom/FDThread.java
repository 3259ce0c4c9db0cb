/*
 * Thread base class that registers itself with a creation listener and reports network failures as
 * handler messages. Each constructor stores the handler and then passes this to fdThreadListener,
 * so an FDActivity can collect the thread before it starts. FDActivity clears the volatile flag on
 * destroy, and run code can check flag to know when to stop. Each callback in
 * fdNetworkExceptionListener sends an empty message whose code FDActivity maps to a tip.
 */
package com.briveto.net.fastdevelop.custom;

import android.os.Handler;

import com.briveto.net.fastdevelop.listener.FDNetworkExceptionListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;

/**
 * FastDeveloper中Thread基类,使用此类需要先在工程中依赖com.briveto.net.fastdevelop库
 * 
 */
public class FDThread extends Thread {
	/** 布尔值，设置为true则线程可以一直正常运行 */
	public volatile boolean flag = true;

	/** 提供网络连接失败，连接超市，服务器异常的提示 */
	protected Handler handler;

	/** FDThread构造方法 */
	public FDThread(Handler handler, FDThreadListener fdThreadListener) {
		super();
		this.handler = handler;
		// this is handed out before any subclass constructor body runs, so the listener should
		// only store the reference.
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(Runnable runnable, Handler handler,
			FDThreadListener fdThreadListener) {
		super(runnable);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(Runnable runnable, String threadName, Handler handler,
			FDThreadListener fdThreadListener) {
		super(runnable, threadName);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(String threadName, Handler handler,
			FDThreadListener fdThreadListener) {
		super(threadName);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(ThreadGroup group, Runnable runnable, Handler handler,
			FDThreadListener fdThreadListener) {
		super(group, runnable);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(ThreadGroup group, Runnable runnable, String threadName,
			long stackSize, Handler handler, FDThreadListener fdThreadListener) {
		super(group, runnable, threadName, stackSize);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);

	}

	/** FDThread构造方法 */
	public FDThread(ThreadGroup group, Runnable runnable, String threadName,
			Handler handler, FDThreadListener fdThreadListener) {
		super(group, runnable, threadName);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** FDThread构造方法 */
	public FDThread(ThreadGroup group, String threadName, Handler handler,
			FDThreadListener fdThreadListener) {
		super(group, threadName);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	/** 回调方法，给Activity中的每一个FDThread增加监听 */
	private void doFDThreadCreate(FDThreadListener fdThreadListener) {
		// A null listener leaves the thread untracked, so FDActivity.onDestroy will neither stop
		// nor join it.
		if (fdThreadListener != null) {
			fdThreadListener.fdThreadCreate(this);
		}
	}

	/** 提供对网络连接中出现的错误的回调 ,（如，连接超市，网络连接失败，没有取到数据，服务器异常等） */
	protected FDNetworkExceptionListener fdNetworkExceptionListener = new FDNetworkExceptionListener() {
		@Override
		public void networkException() {
			// Code 10002 is the network-exception tip, and handler must be non-null here and in
			// the other callbacks.
			handler.sendEmptyMessage(10002);
		}

		@Override
		public void resultIsNull() {
			// An empty result is reported with the server-error code rather than a code of its
			// own.
			handler.sendEmptyMessage(10003);
		}

		@Override
		public void connectionTimeOut() {
			// Codes map as follows: 10001 is timeout and 10004 is network disabled.
			handler.sendEmptyMessage(10001);
		}

		@Override
		public void networkDisable() {
			handler.sendEmptyMessage(10004);
		}
	};
}
