package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK, which no registry here serves: called members only. */
public abstract class FullScreenContentCallback
{
	public void onAdDismissedFullScreenContent() {}

	public void onAdFailedToShowFullScreenContent(AdError adError) {}

	public void onAdShowedFullScreenContent() {}
}
