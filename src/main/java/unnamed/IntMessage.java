/*
 * Wraps one int given at construction and returns it from getMessage.
 */
package unnamed;

public class IntMessage {
    int message;

    public IntMessage(int message){
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
