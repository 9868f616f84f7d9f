// Stand-in for the support library's ContextCompat (obfuscated a_2): hands on to Context.checkSelfPermission.
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
