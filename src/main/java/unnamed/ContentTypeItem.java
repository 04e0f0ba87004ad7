/*
 * Serializable pair of text content and an int type; content starts null and type starts at zero
 * until set.
 */
package unnamed;

import java.io.Serializable;

public class ContentTypeItem implements Serializable {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
