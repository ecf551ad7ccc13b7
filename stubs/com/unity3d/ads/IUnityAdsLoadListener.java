package com.unity3d.ads;

/** Stand-in for the Unity Ads SDK, which no registry here serves: called members only. */
public interface IUnityAdsLoadListener
{
	void onUnityAdsAdLoaded(String placementId);

	void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
