// Stand-in for the maker's custom toast (widget.toast.custom): returns a real android Toast.
package widget.toast.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

@SuppressLint("ShowToast")
public final class CustomToast {
    private CustomToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeResText(Context context, @StringRes int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
