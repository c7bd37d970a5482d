/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: no renderer runs here, so events
 * queued for the GL thread run on the stand-in's own thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView sInstance;
	private static Handler sGLThreadHandler;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	@Override
	public void queueEvent(Runnable runnable) {
		// One thread shared by all views, never quit.
		synchronized (Cocos2dxGLSurfaceView.class) {
			if (sGLThreadHandler == null) {
				HandlerThread glThread = new HandlerThread("GLThread");
				glThread.start();
				sGLThreadHandler = new Handler(glThread.getLooper());
			}
		}
		sGLThreadHandler.post(runnable);
	}
}
