/*
 * Holds one boolean switch flag, false by default, with a getter and a setter.
 */
package unnamed;

public class SwitchState {
    private boolean switcher;//开关

    public boolean isSwitcher() {
        return switcher;
    }

    public void setSwitcher(boolean switcher) {
        this.switcher = switcher;
    }
}
