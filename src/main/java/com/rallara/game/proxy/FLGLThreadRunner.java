/*
 * Abstraction for scheduling a Runnable on the rendering (GL) thread, supplied by the activity.
 */
package com.rallara.game.proxy;

public interface FLGLThreadRunner {
    public void runOnGLThread(Runnable r);
}
