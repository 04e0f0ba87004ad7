/*
 * Carries one int flag, zero until setFlag is called, read through getFlag.
 */
package unnamed;

public class SettingsTipEvent {
    int flag = 0;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
