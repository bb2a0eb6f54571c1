// Stand-in for Toasty (es.dmoral.toasty), not served here: each flavour returns a plain android Toast.
package es.dmoral.toasty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Unlike Toasty, no flavour here gets a coloured background or an icon, so info, success and error
 * look alike.
 */
@SuppressLint("ShowToast")
public final class Toasty {
    private Toasty() {
    }

    public static Toast normal(@NonNull Context context, @NonNull CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(@NonNull Context context, @StringRes int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(@NonNull Context context, @StringRes int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(@NonNull Context context, @StringRes int message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
