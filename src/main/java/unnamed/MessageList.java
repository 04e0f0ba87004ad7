package unnamed;

import java.util.List;

/**
 * setMessage keeps the list reference itself, so later edits to it show through.
 */
public class MessageList {
    List<AppInfo3> messages;

    public void setMessage(List<AppInfo3> messages) {
        this.messages = messages;
    }
}
