/*
 * Holds a public boolean flag, set by the constructor and freely reassignable.
 */
package unnamed;

public class FlagHolder {
    public boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
