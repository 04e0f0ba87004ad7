/*
 * Holds two strings, vendor and renderer, through plain getters and setters. Both stay null until
 * their setters are called.
 */
package unnamed;

public class DeviceInfo {

    String vendor;
    String renderer;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getRenderer() {
        return renderer;
    }

    public void setRenderer(String renderer) {
        this.renderer = renderer;
    }
}
