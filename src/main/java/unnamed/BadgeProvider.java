/*
 * Interface for implementations that put a count badge on a launcher component and name the
 * launchers they support.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {

	List<String> getSupportLaunchers();

	void executeBadge(Context c, ComponentName m, int num) throws BadgeException;

}
