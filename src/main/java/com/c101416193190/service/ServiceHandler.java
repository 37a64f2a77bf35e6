/*
 * Lifecycle MyService drives: init, then start, and stop on replacement or destroy; emptyBinder is
 * null.
 */
package com.c101416193190.service;

import android.os.IBinder;

public interface ServiceHandler {
	//空的绑定
	public static final IBinder emptyBinder = null;
	
	public abstract void init();
	
	public abstract IBinder getBinder();
	
	public abstract void start();
	
	public abstract void stop();
}
