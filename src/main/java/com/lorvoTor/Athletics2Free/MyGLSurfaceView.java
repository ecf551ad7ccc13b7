package com.lorvoTor.Athletics2Free;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL view. It builds the renderer with the screen, language and device values that
 * the engine needs; myinit() starts OpenGL ES 2 with it.
 */
public class MyGLSurfaceView extends GLSurfaceView
{
	public MyRenderer mRenderer = null;

	public MyGLSurfaceView(Context context, int width, int height, int language, int deviceType, int deviceInch)
	{
		super(context);
		mRenderer = new MyRenderer(context, width, height, language, deviceType, deviceInch);
	}

	// loads opengl
	public void myinit()
	{
		System.out.println("XXXX MyGLSurfaceView myinit");
		setEGLContextClientVersion(2);
		setRenderer(mRenderer);
	}
}
