/*
 * Has the same shape as IntMessage: an int set at construction and read by getMessage.
 */
package unnamed;

public class IntMessageAlt {
    int message;

    public IntMessageAlt(int message){
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
