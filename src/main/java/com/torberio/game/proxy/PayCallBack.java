package com.torberio.game.proxy;

public interface PayCallBack {
	public void onSuccess(String sucessInfo);

	public void onFail(String failInfo);
}
