// Stand-in for the maker's toast helper (lib.core.util): shows a real short Toast.
package lib.core.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

public class ToastHelper {
    private final Context context;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        return new ToastHelper(context.getApplicationContext());
    }

    public void showToast(@Nullable String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
