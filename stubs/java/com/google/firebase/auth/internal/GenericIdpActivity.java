// Stand-in for Firebase Auth's sign-in redirect activity: only its logger c, which
// app.camera.util.Dispatcher reads. Firebase sign-in is not rebuilt here.
package com.google.firebase.auth.internal;

import app.authlog.AuthLogger;

public final class GenericIdpActivity {
    public static final AuthLogger c = new AuthLogger("GenericIdpActivity");
}
