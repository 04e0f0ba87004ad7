/*
 * Battery snapshot: the percent is private and read-only after construction, while charging stays
 * public and mutable.
 */
package unnamed;

public class BatteryStatus {
    private int percent;
    public boolean charging;
    
    public BatteryStatus(int percent, boolean charging) {
        this.percent = percent;
        this.charging = charging;
    }
    
    public int batteryPercent() {
        return percent;
    }
}
