package unnamed;

/**
 * Holds one public boolean that callers read and change directly.
 */
public class BoolHolder {

    public boolean flag;

    public BoolHolder(boolean flag){
        this.flag = flag;
    }
}
