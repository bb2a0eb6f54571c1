// Stand-in for the maker's preferences holder (lib.core.util): no remote config is ever fetched.
package lib.core.util;

import android.content.Context;

import androidx.annotation.Nullable;

public class AppPreferences {
    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /** Always null: there is no remote config. */
    @Nullable
    public AppConfig getAppConfig() {
        return null;
    }
}
