// Stand-in for the maker's app helpers (lib.core.util): open a link, open this app's store page.
package lib.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

public final class AppUtils {
    private AppUtils() {
    }

    /** Opens the url with ACTION_VIEW. */
    public static void openUrl(Context context, @Nullable String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the store page of the package: market:// first, the https page when no store app handles it. */
    public static void rateApp(Context context, String packageName) {
        try {
            openUrl(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }
}
