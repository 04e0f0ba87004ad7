/*
 * Public text and count pair, defaulting to an empty string and zero.
 */
package unnamed;

public class  CountedText {
    public String text = "";
    public int count = 0;
}
