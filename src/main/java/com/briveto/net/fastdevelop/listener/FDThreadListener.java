/*
 * Single callback that is handed each newly created FDThread.
 */
package com.briveto.net.fastdevelop.listener;

import com.briveto.net.fastdevelop.custom.FDThread;

/**
 * FDThread创建时的回调，FDActivity用它收集自己的FDThread
 */
public interface FDThreadListener {
	void fdThreadCreate(FDThread fdThread);
}
