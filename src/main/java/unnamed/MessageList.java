/*
 * Holds a list of AppRecord that stays null until setMessage assigns it.
 */
package unnamed;

import java.util.List;

public class MessageList {
    List<AppRecord> messages;

    public void setMessage(List<AppRecord> messages) {
        this.messages = messages;
    }
}
