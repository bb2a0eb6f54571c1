// Stand-in for the maker's rate dialog (lib.core.dialog.rate): a plain AlertDialog with three buttons.
package lib.core.dialog.rate;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

public class RateDialog {
    private final AlertDialog dialog;

    private RateDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        @StyleRes private int style;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        /** The dialog theme. */
        public Builder setStyle(@StyleRes int style) {
            this.style = style;
            return this;
        }

        public RateDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, style)
                    .setTitle(title)
                    .setMessage(message);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            if (neutralText != null) {
                builder.setNeutralButton(neutralText, neutralListener);
            }
            return new RateDialog(builder.create());
        }
    }
}
