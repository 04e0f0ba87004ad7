/*
 * Estimates current power draw by summing per-component values from the powerValues table. Each
 * value is chosen by the states in the UsageState profile and by live readings from
 * SystemInfoUtils. getTotalWalt adds the CPU, screen, radio, GPS, Wi-Fi and codec terms, and
 * getAvaiableTimeInHH divides the tracker's remaining capacity by that sum to give hours and
 * minutes. Keys fetched with powerValues.get(...).doubleValue() must be present, while
 * getPowerValue falls back to 0 for a missing key.
 */
package unnamed;

import android.content.Context;

import com.fentedex.powerclean.ApplicationEx;

import java.util.HashMap;

/**
 * Estimates power draw per component and the remaining battery time.
 */
public class BatteryUsageCalculator {
	

	public UsageState profile;
	public Context context;
	public Context appContext;
	public HashMap<String, Double> powerValues;
	public static double batteryCapacity;
	public static String unknownTime;
	

	
	
	public BatteryUsageCalculator(Context context, HashMap<String, Double> powerValues, UsageState profile) {
		appContext = ApplicationEx.getInstance().getApplicationContext();
		this.context = context;
		this.profile = profile;
		this.powerValues = powerValues;
		// Requires a "battery.capacity" entry; without it the unboxing throws
		// NullPointerException. The value is negated and stored in a static field shared by every
		// instance.
		batteryCapacity = powerValues.get("battery.capacity").doubleValue() * -1;
	}
	

	
	public double calculateWIFI() {
		double watt = 0;
		
			// Only profile Wi-Fi states 0 and 2 add power. Device state 1 costs "wifi.on" only
			// under profile state 0, device state 3 costs "wifi.active", and any other device
			// state costs 0.
			if (profile.wifiState == 0 || profile.wifiState == 2) {
				int pow = SystemInfoUtils.getWIFIState(context);
				switch (pow) {
				case 1:
					if(profile.wifiState==0) watt = powerValues.get("wifi.on").doubleValue();
					else watt =0;
					break;
				case 3:
					watt = powerValues.get("wifi.active").doubleValue();
					break;
				default:
					break;
				}
			}			
		
		
		return watt;
	}

	public double calculateRadio(int signalStrength) {
		int sig=signalStrength;
		
		switch (profile.radioState) {
		case 1:
			return  powerValues.get("radio.scanning").doubleValue();				
		case 0: 
		case 2:
		case 3:
			// Signal level index into the "radio.on" values; 2 when not otherwise matched.
			int level = 2;
			// With a positive reading, 45 maps to step 0, 55 to step 1, 65 stays at 2, 75 maps to
			// 3, 85 to 4 and 95 back to 0, and the "radio.active" term is added; a zero or
			// negative reading uses step 2 alone.
			if (sig > 0){
				if ( Math.abs(sig) < 50 ) level=0;
				else if ( Math.abs(sig) < 60 ) level=1;
				else if ( Math.abs(sig) >= 70 ){
					if ( Math.abs(sig) < 80 ) level=3;
					else {
						if ( Math.abs(sig) < 90 ) level=4;
						else level=0;
					}
				}
				return SystemInfoUtils.getTypeBatteryUsageValue(appContext, "radio.on", level) + powerValues.get("radio.active").doubleValue();
			}else{
				return SystemInfoUtils.getTypeBatteryUsageValue(appContext, "radio.on", 2);
			}
		default:
			return 0.0;
		}
	}

	public double calculateDSP() {
		double watt = 0;
		// Codecs
		switch (profile.mode) {
		case 4:
			watt = getPowerValue("dsp.audio");
			break;
		case 5:
			watt = getPowerValue("dsp.video");
			break;
		}
		return watt;
	}

	public double calculateGPS() {
		double watt = 0;
		switch (profile.gpsState) {
		case 1:
			watt = 0;
			break;
		case 0:
			watt = getPowerValue("gps.on");
			break;
		case 2:
			// State 2 charges "gps.on" only when GPS is reported enabled or the profile mode is 3.
			if (SystemInfoUtils.getGpsState(context)) {
				watt = getPowerValue("gps.on");
			} else if (profile.mode == 3) {
				watt = getPowerValue("gps.on");
			}
			break;
		}

		return watt;
	}

	private double calculateScreenPower() {
		double watt = 0;
		switch (profile.screenState) {
		case 0:
		case 2:
			int avg = SystemInfoUtils.getScreenBrightness();
			double screenOn = powerValues.get("screen.on").doubleValue();
			double screenFull = powerValues.get("screen.full").doubleValue() - screenOn;
			// Interpolates between "screen.on" and "screen.full" by brightness out of 255: with
			// 100 and 300 at brightness 128 this gives 100 + 200 * 128 / 255, about 200.4.
			watt = screenOn + ((screenFull * avg) / 255);

			break;
		case 1:
			return 0;
		}
		return watt;
	}

	public double calculateWaltCPU(boolean calculateRealSpeed) {
		double watt = 0.0;
		switch (profile.cpuState) {
		case 0:
			watt = getPowerValue("cpu.idle");
			break;
		case 1:
			watt = getPowerValue("cpu.awake");
			// A zero or missing "cpu.awake" value falls back to the active-CPU estimate.
			if (watt == 0)
				watt = calculateCpuActive(calculateRealSpeed);
			break;
		case 2:
		case 3:
			watt = calculateCpuActive(calculateRealSpeed);
			break;
		}
		return watt;
	}

	private double calculateCpuActive(boolean calculateRealSpeed) {
		// The step 0 value is the starting point, and it is also the result if a lookup throws
		// partway through.
		double defaultVal = SystemInfoUtils.getTypeBatteryUsageValue(appContext, "cpu.active", 0);
		double cpuValue = defaultVal;
		try {
			if (calculateRealSpeed) {
				// Lowest positive active value over all speed steps.
				for (int i = 0; i < SystemInfoUtils.getNumSpeedSteps(appContext); i++) {
					double v = SystemInfoUtils.getTypeBatteryUsageValue(appContext, "cpu.active", i);
					if (v <= cpuValue && v > 0) {
						cpuValue = v;
					}
				}
			} else {
				// Value of the speed step nearest to the current frequency.
				double cpuFreq = SystemInfoUtils.getCurrentCPUFreq();
				double ret = Math.abs(cpuFreq - getPowerValue("cpu.speeds" + 0));
				for (int i = 0; i < SystemInfoUtils.getNumSpeedSteps(appContext); i++) {
					double ret2 = Math.abs(cpuFreq - getPowerValue("cpu.speeds" + i));
					// Using <= lets a later step win a tie in distance.
					if (ret2 <= ret) {
						ret = ret2;
						cpuValue = SystemInfoUtils.getTypeBatteryUsageValue(appContext, "cpu.active", i);
					}
				}
			}
		} catch (Throwable e) {
			// Keep the value found so far.
		}
		return cpuValue;
	}

	public String[] getAvaiableTimeInHH(int signalStrength, int i) {
		double remainCapacity = BatteryCapacityTracker.getRemainingCapacity();
		if (remainCapacity > 0) {
			double watt = getTotalWalt(signalStrength, i);
			if (watt < 0) {
				return new String[] { unknownTime };
			}
			// For example, 1500 remaining at a draw of 400 gives 3.75, returned as "3" and "45".
			double hoursLeft = remainCapacity / (watt);
			int hrs = (int) hoursLeft;
			int mins = (int) ((hoursLeft - (double) hrs) * 60);
			// A zero draw makes hoursLeft infinite, which casts to Integer.MAX_VALUE and lands
			// here. The fallback then scales 36 hours by the remaining fraction, so 1500 of 3000
			// gives 18.
			if (hrs >= 99 || hrs < 0) {
				double batteryCapacity = SystemInfoUtils.getBatteryCapacity(appContext);
				hrs = (int) (36 * (remainCapacity / ((double) batteryCapacity)));
			}
			if (mins > 60 || hrs < 0) {
				mins = 0;
			}
			return new String[] { hrs + "", mins + "" };
		} else {
			return new String[] { unknownTime };
		}
	}

	public double getTotalWalt(int signal, int temp) {
		if (profile.mode == 1) {
			return calculateWaltCPU(true) + calculateScreenPower() + calculateRadio(signal) + calculateGPS() + calculateWIFI() + calculateDSP();
		} else {
			return calculateWaltCPU(false) + calculateScreenPower() + calculateRadio(signal) + calculateGPS() + calculateWIFI() + calculateDSP();
		}
	}

	private double getPowerValue(String string) {
		if (powerValues.get(string) == null) {
			return 0;
		}
		return powerValues.get(string);
	}

}
