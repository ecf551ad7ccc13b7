package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK, which no registry here serves: called members only. */
public class LoadAdError extends AdError
{
}
