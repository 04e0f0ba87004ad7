/*
 * Wraps a string; the constructor overwrites the empty default, so a null argument is stored as
 * null.
 */
package unnamed;

public class StringMessage {
    private String message = "";

    public StringMessage(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
