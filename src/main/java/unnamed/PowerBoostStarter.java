package unnamed;

import android.content.Context;

import com.fentedex.powerclean.activity.PowerBoostActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerBoostStarter {

	public void cacheAutostartApps(final Context context) {
		// Runs only on the first launch, and the scan runs on a background thread.
		if (AnalyticsConfig.getLaunchNumber() == 1) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<PowerBoostActivity.AutostartAppInfo> willAutostartAppInfos = PowerBoostActivity.willAutostartAppInfosOfCheck(
							context, 1);
					// The full count is stored, while the JSON list keeps at most four: i reaches
					// 4 after the fourth put and breaks. With 10 apps this stores 10 and four
					// names.
					PreferenceStore.getInstance().putInt("main_pager_power_boost_app_size",
							willAutostartAppInfos.size());
					JSONArray apps = new JSONArray();
					int i = 0;
					try {
						for (PowerBoostActivity.AutostartAppInfo info : willAutostartAppInfos) {
							JSONObject app = new JSONObject();
							app.put("packageName", info.packageName);
							apps.put(app);
							i++;
							if (i > 3) {
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Written even after a JSONException, holding the entries added before it.
					PreferenceStore.getInstance().putString("main_pager_add_power_boost_packagename",
							apps.toString());
				}

			}).start();
		}
	}

}
