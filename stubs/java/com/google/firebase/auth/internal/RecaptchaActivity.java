// Stand-in for Firebase Auth's reCAPTCHA redirect activity: only its logger c, which
// app.signin.ApiCallbackAdapter reads. Firebase sign-in is not rebuilt here.
package com.google.firebase.auth.internal;

import app.authlog.AuthLogger;

public final class RecaptchaActivity {
    public static final AuthLogger c = new AuthLogger("RecaptchaActivity");
}
