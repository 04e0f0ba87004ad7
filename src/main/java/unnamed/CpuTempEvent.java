package unnamed;

/**
 * A new temperature reading: the sensor value and the CPU value shown.
 */
public class CpuTempEvent {
    private int temp;
    private int cpuTemp;

    public CpuTempEvent(int temp) {
        this.temp = temp;
    }

    public void setCpuTemp(int cpuTemp) {
        this.cpuTemp = cpuTemp;
    }

    public int getTemp() {
        return temp;
    }

    public int getCpuTemp() {
        return cpuTemp;
    }
}
