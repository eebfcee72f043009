// Backend stand-in for the app's server: a failed request, answered with head.code (not "1001") and a Chinese message the app shows.
package backend;

/**
 * Thrown by an endpoint; Backend turns it into {"head":{"code":code,"msg":msg},"data":null}.
 */
public class ApiError extends RuntimeException {

    /** The code every failure of this stand-in carries. */
    public static final String FAIL = "1002";

    private static final long serialVersionUID = 1L;

    private final String code;

    public ApiError(String msg) {
        this(FAIL, msg);
    }

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
