// Stand-in for the Facebook SDK's login callback (cancel, success, error). Facebook sign-in is an
// outside service that is not rebuilt: the login stand-in (login.FacebookManager) answers success.
package com.facebook;

import fblogin.LoginOutcome;

public interface n_2 {
    void a();

    void i(LoginOutcome result);

    void p(p_2 error);
}
