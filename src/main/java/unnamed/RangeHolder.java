/*
 * Holds public start and end ints; nothing orders or checks them.
 */
package unnamed;

public class RangeHolder {
    public int start;
    public int end;

    public RangeHolder(int start,int end){
        this.start = start;
        this.end = end;
    }

}
