// Stand-in for the maker's toast helper (lib.ui.toast): shows a real short Toast.
package lib.ui.toast;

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

    public void show(@Nullable String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
