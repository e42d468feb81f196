// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service, every load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }

    public void onAdFailedToLoad(LoadAdError loadAdError) { }

    public void onAdOpened() { }

    public void onAdClosed() { }
}
