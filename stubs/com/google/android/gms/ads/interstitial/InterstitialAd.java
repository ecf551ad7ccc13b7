package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the AdMob SDK, which no registry here serves: called members only. Callbacks come
 * on the main thread, as the SDK's do: a load answers after LOAD_MILLIS (the network), a shown ad
 * is dismissed after SHOW_MILLIS (the player closes it).
 */
public class InterstitialAd
{
	public static final long LOAD_MILLIS = 100;
	public static final long SHOW_MILLIS = 5000;
	/** Whether loads are filled; only tests switch it off. */
	public static boolean fill = true;

	private final String adUnitId;
	private FullScreenContentCallback callback = null;

	private InterstitialAd(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (fill)
					loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
				else
					loadCallback.onAdFailedToLoad(new LoadAdError());
			}
		}, LOAD_MILLIS);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		this.callback = callback;
	}

	public void show(Activity activity)
	{
		System.out.println("XXXX AdMob shows " + adUnitId);
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onAdShowedFullScreenContent();
			}
		});
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onAdDismissedFullScreenContent();
			}
		}, SHOW_MILLIS);
	}
}
