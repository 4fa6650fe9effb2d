// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView: the engine renders it from native code with
// OpenGL; here it has no renderer, so it stays a plain GLSurfaceView that draws nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
