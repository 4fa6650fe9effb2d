// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView: the engine draws it from native code with
// OpenGL; here it has no renderer and draws the black of an empty GL surface.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }
}
