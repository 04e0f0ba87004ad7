/*
 * Mutable holder for the file items of one category, with their total and selected sizes.
 */
package unnamed;

import java.util.ArrayList;

public class CategoryResult {
    public FileCategory type;
    public long totalSize;
    public ArrayList<CategorizedFileItem> items;
    public boolean checked = false;
    public long selectedSize = 0;
}
