/*
 * Wraps one CleanContent given at construction and returns it unchanged from getMessage.
 */
package unnamed;

public class RequestMessage {
    private CleanContent request = null;

    public RequestMessage(CleanContent message) {
        this.request = message;
    }

    public CleanContent getMessage() {
        return request;
    }

}
