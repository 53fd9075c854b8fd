/*
 * At construction, installs a renderer that passes GLSurfaceView's render-thread callbacks on to
 * g's static methods. The GL10 and EGLConfig arguments are dropped, and width and height pass
 * through unchanged.
 */
package com.welsatec.util;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface the engine draws on: its renderer hands surface creation, size changes and each
 * frame to the engine.
 */
public class GameView extends GLSurfaceView {

	public GameView(Context context) {
		super(context);
		// GLSurfaceView allows setRenderer only once per view, and the call starts its render
		// thread.
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				g.onSurfaceCreated();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				g.onSurfaceChanged(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				g.onDrawFrame();
			}
		});
	}
}
