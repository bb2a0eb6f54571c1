// Stand-in for the maker's native-ad view: an empty FrameLayout whose ads never load.
package lib.core.ads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import lib.core.listener.OnLoadedResponse;

public class NativeAdsLayout extends FrameLayout {
    @Nullable private OnLoadedResponse onLoadedResponse;

    public NativeAdsLayout(Context context) {
        this(context, null);
    }

    public NativeAdsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadedResponse(@Nullable OnLoadedResponse onLoadedResponse) {
        this.onLoadedResponse = onLoadedResponse;
    }

    /** Ads never load: reports failure at once. */
    public void loadAd() {
        if (onLoadedResponse != null) {
            onLoadedResponse.onFailed();
        }
    }
}
