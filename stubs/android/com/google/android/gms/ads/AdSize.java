// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service, every load fails.
package com.google.android.gms.ads;

import android.content.Context;

/** No banner is ever shown here, so a size holds nothing. */
public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
