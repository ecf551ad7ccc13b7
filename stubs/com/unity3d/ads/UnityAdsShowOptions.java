package com.unity3d.ads;

/** Stand-in for the Unity Ads SDK, which no registry here serves: called members only. */
public class UnityAdsShowOptions
{
}
