/*
 * Kills background processes of installed apps that are not on the boost skip lists, and reports
 * the result through EventBus. A posted CounterHolder reaches onEventAsync, which either runs
 * boost or posts BoostBlockedEvent; boost runs KillProcess and then posts a BoostFinishedEvent and
 * a MemUsage of used and total memory. Finish events lead to Autokill_tost, which either shows a
 * toast or posts a StringHolder that becomes a CountedText with the number of autostart apps. The
 * static killedCount, freedMemory and lastBoostTime are shared between KillProcess and
 * Autokill_tost and hold the latest run's results, and Register must be called before any EventBus
 * handler here receives events.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.SystemClock;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.activity.PowerBoostActivity;
import com.fentedex.powerclean.service.fentedexService;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MemoryBoostManager {

	/**
	 * Reset at the start of each KillProcess run and read by the static Autokill_tost, so a toast
	 * describes the most recent run.
	 */
	static int killedCount = 0;
	static long freedMemory;
	private static MemoryBoostManager instance = null;
	/**
	 * Static so that the static Autokill_tost can reach resources; each constructor call replaces
	 * it.
	 */
	private static fentedexService service;
	static boolean boostRunning = false;

	/**
	 * Shared by all instances; a run within 20 seconds of the last completed one is skipped.
	 */
	private static long lastBoostTime = 0;

	private long boostIntervalMs = 8000;

	private ActivityManager activityManager;
	String className = this.getClass().getName();

	public MemoryBoostManager(fentedexService context) {
		this.service = context;
		activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		this.app = ApplicationEx.getInstance();
	}

	/**
	 * EventBus registration is guarded against repeats, but the screen receiver is registered on
	 * every call.
	 */
	public void Register() {

		registerScreenReceiver();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Dropping the singleton lets the next getInstance build a new manager bound to the given
	 * service; an exception from unregistering the receiver is ignored.
	 */
	public void unRegister() {
		instance = null;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		try {
			service.unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
	}

	public static MemoryBoostManager getInstance(fentedexService context) {

		if (instance == null) {
			instance = new MemoryBoostManager(context);
		}
		return instance;
	}

	private void registerScreenReceiver() {
		try {
			IntentFilter screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenFilter.addAction(Intent.ACTION_USER_PRESENT);
			screenFilter.setPriority(1000);
			service.registerReceiver(screenReceiver, screenFilter);
		} catch (Throwable e) {
		}
	}

	Boolean screenOnFlag = false;
	Boolean taskReminder = false;

	int percentThreshold = 85;

	/**
	 * Synchronized on the receiver. Screen-on reloads task_reminder (default true) and resets
	 * percentThreshold to 85. User-present shows, once, the text saved by a toast-enabled
	 * KillProcess run and then clears it.
	 */
	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public synchronized void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					taskReminder = app.getGlobalSettingPreference().getBoolean("task_reminder", true);
					percentThreshold = 85;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (Intent.ACTION_USER_PRESENT.equals(action) && pendingToast != null) {
				ToastUtil.showMemoryBoostToast(service, pendingToast);
				pendingToast = null;
			}
		}
	};

	private ApplicationEx app;

	/**
	 * Returns without posting anything if canBoost is false here. Otherwise the kill runs with
	 * counting on and toast off, the finish event carries the counter's value, and MemUsage gets
	 * used = total − available, e.g. a total of 4000 and 1500 available give MemUsage(2500, 4000).
	 */
	private void boost(CounterHolder mCounter) {
				if (!ApplicationEx.canBoost())
					return;
				System.currentTimeMillis();
				StorageHelper storageInfo = new StorageHelper(service);
				storageInfo.getHomeLauncherPkg();
				ApplicationEx.isBoosting = true;
				ApplicationEx.boostStartTime = System.currentTimeMillis();
				try {
					KillProcess(true, false, false, mCounter.value);
					BoostFinishedEvent finished = new BoostFinishedEvent();
					finished.count = mCounter.value;
					EventBus.getDefault().post(finished);
					long b_size = MemoryUtil.getAvailMemory(service);
					long t = MemoryUtil.getTotalMemory(app);
					MemUsage mem_1 = new MemUsage(t - b_size, t);
					EventBus.getDefault().post(mem_1);
					ApplicationEx.isBoosting = false;
					SystemClock.sleep(50);
				} catch (Exception e) {
				}
	}

	/**
	 * Runs on an EventBus background thread; a blocked boost becomes BoostBlockedEvent, so
	 * listeners still get the already-boosted text.
	 */
	public void onEventAsync(CounterHolder mCounter) {
		if(ApplicationEx.canBoost()) {
			boost(mCounter);
		}else {
			EventBus.getDefault().post(new BoostBlockedEvent());
		}
	}

	/**
	 * autokill turns on the killed-app and freed-memory counting; showToast chooses between a
	 * NamedItem text and finish events. count is used only by the finish event of the throttled
	 * early return.
	 */
	public void KillProcess(boolean autokill, boolean isSpecialOn, boolean showToast, int count) {

		try {
			killedCount = 0;
			freedMemory = 0;

			Resources res = ApplicationEx.getInstance().getApplicationContext().getResources();

			if (ApplicationEx.canBoost()) {
				// The throttle applies only while canBoost is true. With lastBoostTime 100000 and
				// now 115000, the 15000 ms gap is under 20000, so no process is killed; with
				// autokill the caller still gets the already-boosted text or a finish event
				// carrying count.
				if (lastBoostTime != 0 && (System.currentTimeMillis() - lastBoostTime) < 20 * 1000) {
					if (autokill) {
						if (showToast) {
							String toastText = res.getString(R.string.hasbooted);
							EventBus.getDefault().post(new NamedItem(toastText));
						} else {
							BoostFinishedEvent finished = new BoostFinishedEvent();
							finished.count = count;
							EventBus.getDefault().post(finished);
						}
					}
					return;
				}
			}
			Set<String> processSet = new HashSet<String>();
			processSet.clear();

			if (activityManager == null)
				return;

			// Whitelisted and no-show package names are merged into one skip set that both loops
			// use.
			Set<String> neverKill = MemoryCleaner.getMemoryBoostWhiteList(ApplicationEx.getInstance().getApplicationContext());
			neverKill.addAll(MemoryCleaner.getNoShowList(ApplicationEx.getInstance().getApplicationContext()));
			
			List<RunningAppProcessInfo> pinfo = activityManager.getRunningAppProcesses();
			new HashSet<String>();
			PackageManager pm = ApplicationEx.getInstance().getApplicationContext().getPackageManager();
			for (RunningAppProcessInfo pi : pinfo) {
				int pid = pi.pid;
				String pkgName = pi.processName.toString();

				if (pkgName == null || pkgName.length() == 0) {
					continue;
				}
				// 除去子进程
				if (pkgName.contains(":")) {
					continue;
				}
				// 除去白名单
				if (neverKill.contains(pkgName)) {
					continue;
				}

				ApplicationInfo ai;
				try {
					ai = pm.getApplicationInfo(pkgName, 0);
				} catch (NameNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}
				String appName = "";
				try {
					appName = ai.loadLabel(pm).toString();
				} catch (Exception e) {
				}
				// processSet holds app labels, not package names. A process whose label cannot be
				// loaded or is empty is neither killed nor counted.
				if (appName != null && appName.length() > 0) {
					
					processSet.add(appName);
					if (autokill) {
						freedMemory += MemoryUtil.getMemorySizebyPid(ApplicationEx.getInstance().getApplicationContext(), pid);
						killedCount++;
					}
					activityManager.killBackgroundProcesses(pkgName);
				}
			}

			// Services pass the same filters, and an app whose label was already handled in the
			// process loop is not counted or killed a second time.
			List<RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			for (RunningServiceInfo ar : serviceList) {
				int serviceProcInf = ar.pid;
				String serverprocessname = ar.service.getPackageName();
				ApplicationInfo ai;
				try {
					ai = pm.getApplicationInfo(serverprocessname, 0);
				} catch (NameNotFoundException e1) {
					e1.printStackTrace();
					continue;
				}

				if (serverprocessname == null || serverprocessname.length() == 0) {
					continue;
				}

				// 除去子进程
				if (serverprocessname.contains(":")) {
					continue;
				}
				if (neverKill.contains(serverprocessname)) {
					continue;
				}
				String appName = "";
				try {
					appName = ai.loadLabel(pm).toString();
				} catch (Exception e) {
				}

				if ((appName != null && appName.length() > 0) && !processSet.contains(appName)) {

					processSet.add(appName);
					if (autokill) {
						freedMemory += MemoryUtil.getMemorySizebyPid(ApplicationEx.getInstance().getApplicationContext(), serviceProcInf);
						killedCount++;
					}
					activityManager.killBackgroundProcesses(serverprocessname); // kill
				}
			}

			// Set only when both loops finish, so a run that throws does not start the 20-second
			// window.
			lastBoostTime = System.currentTimeMillis();

			// The else belongs to the inner if. With autokill and no toast, a zero-count
			// BoostFinishedEvent is posted when canBoost holds; without autokill nothing is
			// posted.
			if (autokill)
				if (showToast) {
					String toast = "";

					if (killedCount != 0) {

						// freedMemory is divided by 1024 twice. When no size was collected, each
						// killed app is credited 1024 plus a random 0 to 512, e.g. 3 apps with a
						// random 200 give (1224 × 3) / 1024 = 3.
						int random_cache = (int) (freedMemory / 1024 / 1024);
						if (freedMemory == 0) {
							int initSize1 = 1024;
							int randomKB = (new Random().nextInt(513));

							random_cache = (initSize1 + randomKB) * killedCount;

							random_cache = random_cache / 1024;

						}

						toast = res.getString(R.string.widget_boost_finish_info, killedCount, random_cache);

					} else {
						toast = res.getString(R.string.hasbooted);
					}

					// Besides being posted now, the text is kept for the screen receiver, which
					// shows it at the next unlock.
					pendingToast = toast;
					EventBus.getDefault().post(new NamedItem(toast));
				} else {
					if (ApplicationEx.canBoost()) {
						EventBus.getDefault().post(new BoostFinishedEvent());
					}
				}


		} catch (Exception e) {
		}

	}

	private String pendingToast = null;

	/**
	 * Sends the already-boosted text down the same StringHolder path that a zero-count finish
	 * uses.
	 */
	public void onEventMainThread(BoostBlockedEvent e) {
		Resources res = service.getResources();
		String toastText = res.getString(R.string.hasbooted);
		StringHolder holder = new StringHolder();
		holder.text = toastText;
		EventBus.getDefault().post(holder);
	}

	/**
	 * Attaches the number of autostart apps reported by PowerBoostActivity, or 0 when that is
	 * unsupported; if the lookup throws, count keeps CountedText's default.
	 */
	public void onEventAsync(StringHolder name) {
		CountedText text = new CountedText();
		text.text = name.text;
		try {
			if (!PowerBoostActivity.isSupport()) {
				text.count = 0;
			} else {
				List<PowerBoostActivity.AutostartAppInfo> mInfoList = PowerBoostActivity.willAutostartAppInfosOfCheck(service, 0);
				text.count = mInfoList != null ? mInfoList.size() : 0;
			}
		} catch (Exception e) {
		}
		EventBus.getDefault().post(text);
	}

	/**
	 * Posts MemoryHolder(0) after the text has been dispatched.
	 */
	public void onEventMainThread(BoostFinishedEvent mCounter) {
		Autokill_tost(mCounter.count);
		EventBus.getDefault().post(new MemoryHolder(0));
	}

	/**
	 * The text comes from the static counters of the last KillProcess run, not from count; count
	 * only routes it, with 0 posting a StringHolder and any other value showing a toast directly.
	 * The fallback estimate matches KillProcess but draws a new random value.
	 */
	public static void Autokill_tost(int count) {
		Resources res = service.getResources();
		String toast ="";

		if (killedCount != 0) {

			int random_cache = (int) (freedMemory / 1024 / 1024);
			if (freedMemory == 0) {
				int initSize1 = 1024;
				int randomKB = (new Random().nextInt(513));

				random_cache = (initSize1 + randomKB) * killedCount;

				random_cache = random_cache / 1024;

			}

			toast = res.getString(R.string.widget_boost_finish_info, killedCount,
					random_cache);

		} else {
			toast = res.getString(R.string.hasbooted);
		}

		if (count==0){
			StringHolder holder = new StringHolder();
			holder.text = toast;
			EventBus.getDefault().post(holder);
		}else {
			ToastUtil.showMemoryBoostToast(service, toast);
		}


	}

	/**
	 * With the toast on, the count argument plays no part; a run inside the 20-second window posts
	 * the already-boosted text instead of killing anything.
	 */
	public void onEventAsync(KillProcessEvent bean) {
		KillProcess(true, false, true, 0);
	}
}
