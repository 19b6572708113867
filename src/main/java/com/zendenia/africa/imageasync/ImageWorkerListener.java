/*
 * Listener interface with a no-argument start callback and an end callback that carries an untyped
 * result.
 */
package com.zendenia.africa.imageasync;

public interface ImageWorkerListener {

	public void downloadStart();

	public void downloadEnd(Object result);
}
