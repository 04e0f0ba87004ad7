/*
 * The class itself never assigns electricity, so getElectricity reads zero.
 */
package unnamed;

public class BatteryLevel {

    private int electricity;

    public int getElectricity() {
        return electricity;
    }

}
