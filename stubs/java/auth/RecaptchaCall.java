// Stand-in for the outside sign-in service's call that needs a reCAPTCHA token.
package auth;

import com.google.android.gms.tasks.Task;

public interface RecaptchaCall {
    Task execute(String recaptchaToken);
}
