/*
 * Mutable public record of a name, size, count, checked flag and int type.
 */
package unnamed;

public class CacheItem {
	public String name ="";
	public long size = 0;
	public int count = 0;
	public boolean checked = false;
	public int type = 0;

}
