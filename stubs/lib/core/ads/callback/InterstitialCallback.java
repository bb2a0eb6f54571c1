// Stand-in for the maker's interstitial-ad callback (lib.core.ads.callback).
package lib.core.ads.callback;

public interface InterstitialCallback {
    void onResult(boolean agreed);
}
