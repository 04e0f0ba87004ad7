package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry cleaned by deleting each path of a list (kind 5, residual files).
 */
public class PathListCleanModel extends ContentItem<CleanContent> {
    private List<String> pathList = new ArrayList<String>();

    public List<String> getPathList() {
        return pathList;
    }
}
