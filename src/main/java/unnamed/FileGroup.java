package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The recycled files of one day. list holds all of them; fileContent holds the ones shown, which
 * is all of them while the group is open (as it starts) and none while it is closed. checked is 0
 * none, 1 some, 2 all checked.
 */
public class FileGroup {
    private Calendar storeDate;
    private List<FileItem> list = new ArrayList<FileItem>();
    private List<FileItem> fileContent = new ArrayList<FileItem>();
    private int checked = 0;
    private boolean expanded = true;
    private boolean open = true;

    public Calendar getStoreDate() {
        return storeDate;
    }

    public void setStoreDate(Calendar storeDate) {
        this.storeDate = storeDate;
    }

    public void addContent(List<FileItem> items) {
        list.addAll(items);
        if (open) {
            fileContent.addAll(items);
        }
    }

    public List<FileItem> getList() {
        return list;
    }

    public List<FileItem> getFileContent() {
        return fileContent;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void open() {
        fileContent.clear();
        fileContent.addAll(list);
    }

    public void close() {
        fileContent.clear();
    }
}
