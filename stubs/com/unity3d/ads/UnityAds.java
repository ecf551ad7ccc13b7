package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads SDK, which no registry here serves: called members only. Callbacks
 * come on the main thread, as the SDK's do: a load answers after LOAD_MILLIS (the network), a shown
 * ad completes after SHOW_MILLIS (the player closes it).
 */
public class UnityAds
{
	public static final long LOAD_MILLIS = 100;
	public static final long SHOW_MILLIS = 5000;
	/** Whether loads are filled; only tests switch it off. */
	public static boolean fill = true;

	public enum UnityAdsInitializationError { INTERNAL_ERROR }

	public enum UnityAdsLoadError { NO_FILL }

	public enum UnityAdsShowError { NOT_READY }

	public enum UnityAdsShowCompletionState { COMPLETED }

	public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete();
			}
		});
	}

	public static void load(final String placementId, final IUnityAdsLoadListener listener)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fill)
					listener.onUnityAdsAdLoaded(placementId);
				else
					listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
			}
		}, LOAD_MILLIS);
	}

	public static void show(Activity activity, final String placementId, UnityAdsShowOptions options, final IUnityAdsShowListener listener)
	{
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsShowStart(placementId);
			}
		});
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
			}
		}, SHOW_MILLIS);
	}
}
