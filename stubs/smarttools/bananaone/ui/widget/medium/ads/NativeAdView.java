// Stand-in for the maker's native-ad holder (smarttools.bananaone ads module): ads never load, content is null.
package smarttools.bananaone.ui.widget.medium.ads;

import android.app.Activity;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import smarttools.bananaone.ui.widget.medium.model.type.AdType;

public class NativeAdView {

    /** Reports failure to the listener at once: there are no ads. */
    public NativeAdView(Activity activity, AdType adType, @LayoutRes int layoutRes, int a, int b, int c,
                        @Nullable NativeAdListener listener) {
        if (listener != null) {
            listener.onAdsFailed();
        }
    }

    /** Always false. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Always null. */
    @Nullable
    public Object getAd() {
        return null;
    }

    /** Always false. */
    public boolean isInitialized() {
        return false;
    }

    /** Always null. */
    @Nullable
    public Object getPreloadNativeDetail() {
        return null;
    }
}
