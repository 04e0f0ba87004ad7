/*
 * Carries a list of TrafficInfo, download and upload totals, and a boolean fixed at construction.
 * The totals start at zero and are set apart from the list, so they need not match it.
 */
package unnamed;

import java.util.List;

public class AppTraffic {

    private List<TrafficInfo> appBeans;

    private long totalDown;

    private long totalUp;

    private boolean frist;

    public AppTraffic(boolean frist){
        this.frist = frist;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setAppBeans(List<TrafficInfo> appBeans) {
        this.appBeans = appBeans;
    }

    public List<TrafficInfo> getAppBeans() {
        return appBeans;
    }

    public void setTotalDown(long totalDown) {
        this.totalDown = totalDown;
    }

    public void setTotalUp(long totalUp) {
        this.totalUp = totalUp;
    }

    /**
     * Autoboxes the long field, so the result is never null; it is 0 when no total was set.
     */
    public Long getDownLoad() {
        return this.totalDown;
    }

    public Long getUpLoad() {
        return this.totalUp;
    }

}
