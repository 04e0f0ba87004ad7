package unnamed;

import java.util.List;

public class FileCategoryBucket {

    private FileCategory itemType;
    private List<FileItem2> files;

    /**
     * Stores the given list itself, not a copy, so later changes to it show through getList.
     */
    public FileCategoryBucket(FileCategory category,List<FileItem2> files) {
        this.itemType = category;
        this.files = files;
    }


    public FileCategory getItem_type() {
        return itemType;
    }

    public List<FileItem2> getList() {
        return files;
    }


}
