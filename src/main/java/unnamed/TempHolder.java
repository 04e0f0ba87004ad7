/*
 * Keeps temp from the constructor and cpuTemp, which stays zero until setCpuTemp runs.
 */
package unnamed;

public class TempHolder {
    int temp = 0;
    int cpuTemp = 0;

    public TempHolder(int temp) {
        this.temp = temp;
    }

    public void setCpuTemp(int cpuTemp) {
        this.cpuTemp = cpuTemp;
    }

}
