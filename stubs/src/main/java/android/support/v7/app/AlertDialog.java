// Stand-in for the support library's AlertDialog: its Builder hands on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public void a(CharSequence title) {
            setTitle(title);
        }

        public void b(CharSequence message) {
            setMessage(message);
        }

        public void a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
        }

        public void b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
        }

        public android.app.AlertDialog c() {
            return show();
        }
    }
}
