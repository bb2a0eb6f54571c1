// Stand-in for Google Mobile Ads' UnifiedNativeAd (shrunk com.google.android.gms.ads.formats.j_2): never loaded.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
