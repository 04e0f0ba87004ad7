package unnamed;

/** The device's component states that the battery usage estimate is computed for. */
public class UsageState {
    public int wifiState;
    public int radioState;
    public int mode;
    public int gpsState;
    public int screenState;
    public int cpuState;
}
