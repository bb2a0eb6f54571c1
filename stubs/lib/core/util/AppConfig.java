// Stand-in for the maker's remote app config (lib.core.util): there is no remote config, so nothing creates one.
package lib.core.util;

import androidx.annotation.Nullable;

public class AppConfig {
    @Nullable private String rateUrl;

    @Nullable
    public String getRateUrl() {
        return rateUrl;
    }
}
