// Stand-in for the support library's BroadcastReceiver base (obfuscated f): a plain android.content.BroadcastReceiver.
package android.support.v4.a;

import android.content.BroadcastReceiver;

public abstract class f extends BroadcastReceiver {
}
