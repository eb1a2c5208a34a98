/*
 * Unchecked exception for JSON failures; its cause lives in a public field that getCause returns.
 */
package app.json;

public final class JsonException extends RuntimeException {
    private static final long serialVersionUID = 0L;
    public Throwable cause;

    public JsonException(String message) {
        super(message);
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
