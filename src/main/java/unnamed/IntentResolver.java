/*
 * Asks the package manager whether any broadcast receiver would accept the given intent, and
 * treats a null or empty result as none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentResolver {

	public static boolean canResolveBroadcast(Context c, Intent i) {
		PackageManager packageManager = c.getPackageManager();
		List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(i, 0);
		return receivers != null && receivers.size() > 0;
	}
}
