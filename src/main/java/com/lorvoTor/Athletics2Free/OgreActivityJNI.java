package com.lorvoTor.Athletics2Free;

/**
 * The bridge to the native game engine, libAthletics2Free, which MyActivity loads.
 */
public class OgreActivityJNI
{
	public static native void destroy();

	public static native void nativeSetRateItAccepted();
}
