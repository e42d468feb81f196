/*
 * Builds an adaptive Google Mobile Ads banner inside the calling activity's layout and shows or
 * hides the surrounding layout depending on whether an ad loads. getBannerAd finds the container
 * views by id, creates the AdView, sizes it from the screen width through getAdSize, and requests
 * an ad. The listener then toggles visibility and requests a fresh ad whenever an opened ad is
 * closed. The context passed in must be an Activity, because both methods cast it.
 */
package com.tormeno.stipendionetto.service;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.tormeno.stipendionetto.R;

/**
 * Banner advertising helpers
 */

public class serviceBanner {

    /**
     *  BANNER ADV
     */
    public static void getBannerAd(final Context mContext) {
        FrameLayout adContainerView;
        RelativeLayout adLayout;
        AdView adView;

        // Both casts throw ClassCastException unless mContext is an Activity whose current layout
        // has these ids.
        adContainerView = ((Activity) mContext).findViewById(R.id.adView);
        adLayout = ((Activity) mContext).findViewById(R.id.adLayout);

        adView = new AdView(mContext);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(mContext);
        // The size is set before loadAd, because an AdView needs a size before it can load.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // show the Advertising Banner
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // hide the Advertising Banner
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Reload the Banner; the ad view keeps the size set above, as it takes one only once.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });

    }

    /**
     *  Get Ad Size
     */
    private static AdSize getAdSize(Context mContext) {
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, the unit the adaptive size expects. For example, 1080 px at
        // density 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
 }


}
