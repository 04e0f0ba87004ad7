/*
 * Holds one public int count, which starts at zero until a caller assigns it.
 */
package unnamed;

public class BoostFinishedEvent {

    public int count=0;

}
