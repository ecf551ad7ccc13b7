package com.lorvoTor.Athletics2Free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread's side of the game. Its public flags are how the engine and MyActivity talk:
 * the GL thread, the polling thread and the main thread all touch them, so they are volatile.
 */
public class MyRenderer implements GLSurfaceView.Renderer
{
	// Requests from the game, read and cleared by MyActivity's polling thread.
	public volatile boolean showAd = false;
	public volatile boolean askrateit = false;
	public volatile boolean fullversion2 = false;
	// Ad state.
	public volatile boolean isAdAsked = false;
	public volatile boolean bNetworkAvailable = false;
	public volatile boolean isOnAd = false;
	public volatile int AdmobInitialized = 0;
	// Lifecycle state.
	public volatile boolean isonpause2 = false;
	public volatile boolean isOnStop = false;
	public volatile int ineedtoclose = 0;
	public volatile SoundManager mSoundManager = null;

	// Values handed on for the engine.
	public final int width;
	public final int height;
	public final int language;
	public final int iDeviceType;
	public final int iDeviceInch;
	private final Context context;

	public MyRenderer(Context context, int width, int height, int language, int deviceType, int deviceInch)
	{
		this.context = context;
		this.width = width;
		this.height = height;
		this.language = language;
		this.iDeviceType = deviceType;
		this.iDeviceInch = deviceInch;
		mSoundManager = new SoundManager();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		bNetworkAvailable = info != null && info.isConnected();
		System.out.println("XXXX MyRenderer onSurfaceCreated, network " + bNetworkAvailable);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// The close handshake: myQuit() waits on the main thread until the GL thread answers.
		if (ineedtoclose == 1)
			ineedtoclose = 2;
	}
}
