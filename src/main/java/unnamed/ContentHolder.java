/*
 * Wraps a ProcessInfo list passed to the constructor, kept by reference, not copied.
 */
package unnamed;

import java.util.List;

public class ContentHolder {
    List<ProcessInfo> content;

    public ContentHolder(List<ProcessInfo> content) {
        this.content = content;
    }

    public List<ProcessInfo> getContent() {

        return content;
    }

}
