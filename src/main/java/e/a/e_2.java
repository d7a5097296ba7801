package e.a;

/**
 * Passes the message and the cause through unchanged.
 */
public class e_2 extends io.jsonwebtoken.JwtException {
    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
