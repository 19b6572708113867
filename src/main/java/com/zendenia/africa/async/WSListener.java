/*
 * Callbacks that the async tasks invoke before and after each remote call.
 */
package com.zendenia.africa.async;

public interface WSListener {
	public void onRemoteCallStart();
	public void onRemoteCallComplete(Object object, Exception excp);
}
