/*
 * Callback for an async job's result or its failure message.
 */
package com.torberio.game.proxy;

public interface DoAfter<T> {
	public void afterSuccess(T data);

	public void afterFailed(String msg, Exception exception);
}
