// Stand-in for the Facebook SDK's login result. Facebook sign-in is not rebuilt.
package fblogin;

public final class LoginOutcome {
    public Object accessToken;
}
