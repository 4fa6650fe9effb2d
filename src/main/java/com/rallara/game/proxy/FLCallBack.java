/*
 * Generic two-outcome callback that carries a result on success, or a message and an exception on
 * failure.
 */
package com.rallara.game.proxy;

public interface FLCallBack<T> {
    public void afterSuccess(T data);

    public void afterFailed(String msg, Exception exception);
}
