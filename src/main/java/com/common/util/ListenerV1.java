package com.common.util;

/**
 * Receives a numeric message code with its text.
 */
public interface ListenerV1 {

	public abstract void onMessage(int what, String msg);
}
