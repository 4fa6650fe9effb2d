package com.fl_standard.kit.protocolbase;

/**
 * Why a request got no answer.
 */
public class ResponseErrorInfo {
	public String mErrorTips;
}
