// Stand-in for MoPub's NativeAd (a discontinued SDK): never loaded.
package com.mopub.nativeads;

/**
 * Has no members and cannot be constructed here, unlike MoPub's NativeAd, which offers
 * createAdView, renderAdView, prepare and destroy.
 */
public class NativeAd {
    private NativeAd() {
    }
}
