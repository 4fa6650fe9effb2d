/*
 * Tears down the SDK through the native stub, then blocks the calling thread for one second.
 */
package com.rallara.game.proxy;

public class FLNativeApplicationDestroy {
    public void releaseResource(){
        FLGameProxyNativeStub.getInstance().applicationDestroy();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
