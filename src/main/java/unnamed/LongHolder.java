/*
 * Holds one public long value set at construction, which callers may reassign.
 */
package unnamed;

public class LongHolder {

    public long value;

    public LongHolder(long value){
        this.value = value;
    }
}
