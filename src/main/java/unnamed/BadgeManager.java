package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the count on the app's launcher icon through the common badge broadcast, which the
 * launchers that show badges listen for.
 */
public class BadgeManager {

    private static final BadgeProvider broadcastProvider = new BadgeProvider() {
        @Override
        public List<String> getSupportLaunchers() {
            return new ArrayList<String>();
        }

        @Override
        public void executeBadge(Context c, ComponentName m, int num) throws BadgeException {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", num);
            intent.putExtra("badge_count_package_name", m.getPackageName());
            intent.putExtra("badge_count_class_name", m.getClassName());
            c.sendBroadcast(intent);
        }
    };

    public static void applyCount(Context context, int count) throws BadgeException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            throw new BadgeException("no launcher activity");
        }
        broadcastProvider.executeBadge(context, launch.getComponent(), count);
    }
}
