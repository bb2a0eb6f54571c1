// Stand-in for Facebook Audience Network's NativeAd: never loaded.
package com.facebook.ads;

public class NativeAd {
    /**
     * Unlike Audience Network's NativeAd, this one cannot be created: its only constructor is
     * private.
     */
    private NativeAd() {
    }
}
