// Stand-in for the maker's native-ad listener (smarttools.bananaone ads module).
package smarttools.bananaone.ui.widget.medium.ads;

public interface NativeAdListener {
    void onAdsLoaded();

    void onAdsFailed();
}
