/*
 * Public text and count pair; text starts null and count starts at zero.
 */
package unnamed;

public class TitleCount {
	public String text = null;
	public int count = 0;
}
