package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: the app's receiver of WeChat's answers.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
