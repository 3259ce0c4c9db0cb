/*
 * Single callback taking an android.os.Message; the implementer decides how each message is
 * handled.
 */
package com.briveto.net.fastdevelop.listener;

import android.os.Message;

/**
 * FDActivity的handler收到消息时先交给此监听处理
 */
public interface FDHandlerListener {
	void handleMessage(Message msg);
}
