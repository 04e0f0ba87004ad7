/*
 * Holds one temperature reading and its time; the time is a boxed Long, so it may be null.
 */
package unnamed;

public class TempRecord {

    private int temp;
    private Long time;

    public int getTemp() {
        return temp;
    }

    public Long getTime() {
        return time;
    }
}
