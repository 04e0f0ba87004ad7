/*
 * Watches which app is in front and starts or hides the lock screen through LockService.
 * AppLockTimer drives it through two listener callbacks. The one-second check compares the
 * reported package against the packages stored in the app-lock preferences and the recent unlock
 * times. The OOM check scans running monitored processes and may launch the lock screen for one
 * newly seen app, but only while fewer than three such launches are recorded and more than 24
 * hours have passed since the last one. A screen receiver stops the timer on screen off, restarts
 * it when the user unlocks, and can clear unlock state; one instance is shared through
 * initInstance.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fentedex.powerclean.ApplicationEx;
import com.fentedex.powerclean.R;
import com.fentedex.powerclean.locker.service.LockService;
import com.fentedex.powerclean.service.fentedexService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AppLockMonitor implements AppLockTimer.OomListener,AppLockTimer.OneSecondListener{

    private int counter=0;
    private static AppLockMonitor instance;
    private Context context;
    private List<String> monitoredApps;
    private List<String> lastOomApps;
    /**
     * Public and static so other classes can read it; set true on every screen-on, but set false
     * on screen-off only when at least one app is locked.
     */
    public static boolean isScreenOn =true;
    /**
     * Package from the previous one-second check; repeated ticks for the same locked package
     * return early, so the lock screen is launched once per switch to that app.
     */
    private String lastCheckedApp;
    /**
     * Returns the existing instance if there is one, so the passed service is ignored then;
     * otherwise the constructor registers the screen receiver and starts the timer.
     */
    public static AppLockMonitor initInstance(fentedexService context) {
        if (instance != null) {
            return instance;
        }
        instance = new AppLockMonitor(context);
        return instance;
    }
    /**
     * Drops the shared instance so the next initInstance builds a fresh one, then unregisters the
     * receiver; Android throws if it was not registered, and that is swallowed here.
     */
    public void unregister() {
    	instance=null;
    	try {
    		this.context.unregisterReceiver(screenReceiver);
    	} catch (Exception e) {
    		// ignore
    	} 
        
    }
	
    /**
     * Runs on each OOM tick: stops the timer once a launch is not due, rebuilds monitoredApps,
     * keeps processes whose OOM score lies in 6..100, and launches only when exactly one app is
     * new since the previous scan.
     */
    private void checkOomApps() {
    
    	if (!isAuthorizationDue()) {
			AppLockTimer.stopTimer();
			return;
		}

		monitoredApps.clear();
    	Set<String> monitoredPackages = getMonitoredPackages();
    	monitoredApps.addAll(monitoredPackages);
	
    	Map<String, Integer> bulkPids = ProcessUtils.getBulkPids(monitoredApps);
		Iterator<String> iterator = bulkPids.keySet().iterator();
		ArrayList<String> authorizedApps = new ArrayList<>();

		while (iterator.hasNext()) {
			String name = iterator.next();
			if (!bulkPids.containsKey(name))
				continue;
			int pid = bulkPids.get(name);
			int score = ProcessUtils.readOOMScore(pid);
			// Example: a score of 50 keeps the app; a score of 0 or 200 skips it.
			if (score > 100 || score <= 5)
				continue;
			authorizedApps.add(name);
		}

		// The full current list is copied before the diff, so the next scan compares against every
		// app seen now. Example: previous [a] and current [a, b] leave [b], which is handled; [b,
		// c] appearing together launch nothing.
		ArrayList<String> newAuthorizedApps= (ArrayList<String>) authorizedApps.clone();
		authorizedApps.removeAll(lastOomApps);
		synchronized (lastOomApps) {
			lastOomApps= newAuthorizedApps;
		}
		if (!authorizedApps.isEmpty() && authorizedApps.size() ==1) {
			handleAuthorizedApp(authorizedApps.get(0));
		}
    }
    	
    /**
     * Acts only on packages in monitoredApps, filled by the same scan. Posts the launch to the
     * main thread, then bumps the launch count and stamps the time that isAuthorizationDue reads.
     */
    private void handleAuthorizedApp(final String packageName) {
		if (isMonitored(packageName)) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						launchLockScreen(packageName);
					}
				});
				SharedPreferences globalPref = ApplicationEx.getInstance().getGlobalSettingPreference();
				globalPref.edit()
						.putInt("show_lock_authorized_frequency", globalPref.getInt("show_lock_authorized_frequency", 0) + 1)
						.apply();
				globalPref.edit().putLong("show_lock_authorized_time", System.currentTimeMillis()).apply();
		}
	}

	private boolean isAuthorizationDue() {
		SharedPreferences globalPref = ApplicationEx.getInstance().getGlobalSettingPreference();
		int showFrequency = globalPref.getInt("show_lock_authorized_frequency", 0);
		long showTime = globalPref.getLong("show_lock_authorized_time", 0);
		// Example: a count of 2 with the last launch 25 hours ago is due; a count of 3 is never
		// due, however long ago.
		boolean dueByDay = System.currentTimeMillis() - showTime > 24*60*60*1000;
		boolean dueByCount = showFrequency < 3;
		return dueByCount ? dueByDay : false ;
	}

    private boolean isMonitored(String packageName) {
    	return monitoredApps.contains(packageName);
    }
    
    /**
     * The keys of the app-lock preferences are the monitored package names; a null key set becomes
     * an empty set so callers can test size and contents.
     */
    private Set<String> getMonitoredPackages() {
		Set<String> appl = AppLockPreferences.appsPrefs(context).getAll().keySet();
		if (appl == null) {
			appl = new HashSet<String>();
		}
		return appl;
    	
    }
    private void launchLockScreen(final String packageName) {
    	final Intent intent =LockService.getLockIntent(context, packageName);
    	intent.setAction(LockService.ACTION_LOCK);
    	intent.putExtra(LockService.EXTRA_PACKAGE_NAME, packageName);
    	
    	// On Android O and later the intent goes to startForegroundService, posted to the main
    	// thread with a 200 ms delay; older versions start the service directly.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
    		Handler handler = new Handler(Looper.getMainLooper());
    		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					context.startForegroundService(intent);
				}
			}, 200);
    	} else {
			context.startService(intent);
		}
    }
	
    @Override
	public void checkAppLockOfOneSecond(String packageName) {
		AppLockPreferences ps = new AppLockPreferences(context);
		String lastestPackage = ps.getString(R.string.pref_key_lastest_package);
		// The app's own package is ignored, but it is still recorded in lastCheckedApp at the end.
		if (! packageName.equals(context.getPackageName())) {
			
	    	Set<String> list = getMonitoredPackages();
            
			// With nothing locked, the lock screen is always hidden.
			if (list.size() <= 0) {
				LockService.hide(context);
			} else {
				if (list.contains(packageName)) {
					// No stored latest package means no unlock is on record, so the lock screen is
					// launched at once.
					if (null == lastestPackage) {
						launchLockScreen(packageName);
					} else {
						//建一个变量,记录上次是否执行过此函数，如果执行完就记录上一次
						//如果此包名相同则不触发此方法
						//直到启动另一个锁定的程序，为发一次新包名启动
						if(null!=lastCheckedApp&&lastCheckedApp.equals(packageName)){
							
							return;
						}
						
						// Hides the lock screen when the stored latest package comes back; the
						// checks below can still launch it again.
						if (packageName.equals(lastestPackage)) {
							LockService.hide(context);
						}

						// With delayed locking on, an app unlocked within 180000 ms (three
						// minutes) stays open. A missing entry, bad JSON or any other error falls
						// through to locking. Example: an unlock 100000 ms ago hides; one 200000
						// ms ago locks.
						boolean isDefaultDelayLock = ps.getDefaultDelayLockStatus();
						if (isDefaultDelayLock) {
							String unlockJson = ps.getUnlockTimeJsonInfo();
							
							if (null == unlockJson || unlockJson.equals("")) {
								launchLockScreen(packageName);
							} else {
								try {
									JSONObject jsonObject = new JSONObject(unlockJson);
									long unlockTime = (Long) jsonObject.get(packageName);

									long currTime = System.currentTimeMillis();

									if (currTime - unlockTime <= 180000) {
										LockService.hide(context);
									} else {
										launchLockScreen(packageName);
									}

								} catch (Exception e) {
										launchLockScreen(packageName);
								}
							}
						} else {
							launchLockScreen(packageName);
						}
					}
				} else {
					LockService.hide(context);
				} 
			}
		} 
		
		lastCheckedApp = packageName;
    }
    
    @Override
	public void checkAppLockOfOMM() {
		checkOomApps();
	}

    /**
     * Field initializers run before this body, so screenReceiver exists when it is registered. The
     * lists are created before the timer starts because the timer callbacks use them.
     */
    private AppLockMonitor(fentedexService context){
    	this.context = context;
    	
    	IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        this.context.registerReceiver(screenReceiver, filter);
        
        lastOomApps = new ArrayList<>();
        monitoredApps = new ArrayList<>();
        
    	AppLockTimer.setOneSecondListener(this, AppLockMonitor.class);
    	AppLockTimer.setLockOfOOMListener(this, AppLockMonitor.class);
    	AppLockTimer.startTimer();
	}
    
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				String action = intent.getAction();
				if (null==action) {
					return;
				}
				switch (action) {
				case Intent.ACTION_SCREEN_ON:
					isScreenOn =true;
					EventBus.getDefault().post(new StopLockState(false));
					break;
				case Intent.ACTION_SCREEN_OFF:
					// On screen off with locked apps and relock enabled, the unlock time, the
					// per-app unlock times and the latest package are cleared, so the next check
					// of a locked app launches the lock screen; the timer is force-stopped either
					// way.
					int applocknum = AppLockPreferences.getLockedApps(AppLockMonitor.this.context).size();
					if (applocknum > 0) {	
						AppLockPreferences ap=new AppLockPreferences(AppLockMonitor.this.context);
						boolean screenOff=ap
								.getBoolean(
										R.string.pref_key_relock_after_screenoff,
										R.bool.pref_def_relock_after_screenoff);
						if(screenOff) {		
							ap.put(R.string.pref_key_powerclean_unlocktime, 0L);
							ap.putUnlockTimeJsonInfo(null);
							ap.apply();
							AppLockPreferences as = new AppLockPreferences(AppLockMonitor.this.context);
							as.putString(R.string.pref_key_lastest_package, null);
						}
						
						isScreenOn= false;
					}
					AppLockTimer.forceStopTimer();
					
					break;
				// The timer restarts only when the user unlocks the device, not on a bare
				// screen-on.
				case Intent.ACTION_USER_PRESENT:
					AppLockTimer.startTimer();
					break;
				}

			}catch (Exception e){
			}
		}

	};
}
