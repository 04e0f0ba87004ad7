/*
 * Two public ints from the constructor; the order in which they are assigned does not matter.
 */
package unnamed;

public class IntPair {

    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second) {
	this.second = second;
	this.first = first;
    }

}
