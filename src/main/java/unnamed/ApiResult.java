/*
 * Wraps a result code with either nothing, a message or a JSON payload, and treats code zero as
 * success; each constructor fills at most one of message and data.
 */
package unnamed;

import org.json.JSONObject;

public class ApiResult {
    private final int code;
    private String message;
    private JSONObject data;


    public ApiResult(int code) {
        this.code = code;
    }

    public ApiResult(int code, Throwable throwable) {
        this.code = code;
        // A null throwable leaves message null instead of failing.
        if (throwable != null)
            this.message = throwable.getMessage();
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiResult(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public boolean isSuccess() {
        return 0 == code;
    }
}
