/*
 * Pairs a file category with its list of items. Neither can be changed after construction, and the
 * list reference is stored as given.
 */
package unnamed;

import java.util.List;

public class FileCategoryBucket {

    private FileCategory itemType;
    private List<CategorizedFileItem> files;

    public FileCategoryBucket(FileCategory category,List<CategorizedFileItem> files) {
        this.itemType = category;
        this.files = files;
    }


    public FileCategory getItem_type() {
        return itemType;
    }

    public List<CategorizedFileItem> getList() {
        return files;
    }


}
