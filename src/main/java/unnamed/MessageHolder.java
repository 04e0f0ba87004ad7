/*
 * Holds one string, null until setMessage is called, which getMessage returns.
 */
package unnamed;

public class MessageHolder {
    private String message = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
