// Stand-in for Google Mobile Ads' UnifiedNativeAd (com.google.android.gms.ads.formats): never loaded.
package com.google.android.gms.ads.formats;

/**
 * Empty here, unlike Google Mobile Ads, where UnifiedNativeAd declares getters such as
 * getHeadline, getBody and getIcon.
 */
public abstract class UnifiedNativeAd {
}
