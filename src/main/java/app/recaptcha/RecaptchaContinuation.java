package app.recaptcha;

/**
 * The suspended call that waits for a reCAPTCHA token: it is resumed with the result, or cancelled.
 */
public interface RecaptchaContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);
}
