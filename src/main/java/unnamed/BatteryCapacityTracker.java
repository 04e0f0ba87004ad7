/*
 * Keeps one shared estimate of remaining battery charge. The singleton reads the full capacity
 * once when it is built, registers with EventBus, and rescales that capacity by each BatteryStatus
 * percent on a background thread. getRemainingCapacity reads the latest estimate, which stays 0
 * until the first event arrives.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import com.fentedex.powerclean.ApplicationEx;

public class BatteryCapacityTracker {
	private static double batteryCapacity;
	private static volatile BatteryCapacityTracker instance;
	private double remainingCapacity;
	
	static int getRemainingCapacity(){
		// Truncates toward zero, so 1200.9 reads as 1200.
		return (int)getInstance().remainingCapacity;
	}

	private BatteryCapacityTracker(){
		batteryCapacity=SystemInfoUtils.getBatteryCapacity(ApplicationEx.getInstance().getApplicationContext());
		EventBus.getDefault().register(this);
	}
	
	public static BatteryCapacityTracker getInstance(){
		if(instance == null){
			synchronized(BatteryCapacityTracker.class){
				if(instance == null){
					instance = new BatteryCapacityTracker();
				}
			}
		}
		return instance;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
	
	public void onEventBackgroundThread(BatteryStatus event){
		double percent = (double)event.batteryPercent();
		 // For example, 40 percent of a 3000 capacity gives 1200.
		 remainingCapacity = percent * batteryCapacity / 100;
	}

	/**
	 * Stops listening for battery events and clears the singleton reference. The next getInstance() builds a new tracker.
	 */
	public void unregister() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		instance=null;
	}
}
