// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad service, every load fails.
package com.google.android.gms.ads;

public class AdError { }
