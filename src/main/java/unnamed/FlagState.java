/*
 * The constructor always overwrites the initializer value 1, so getflag returns the value passed
 * in.
 */
package unnamed;

public class FlagState {
    int flag = 1;

    public FlagState(int flag) {
        this.flag = flag;

    }

    public int getflag() {
            return  flag;
    }
}
