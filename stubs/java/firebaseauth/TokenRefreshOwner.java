// Stand-in for the Firebase Auth component that owns a TokenRefresher (library internal); see
// firebaseauth.TokenRefresher.
package firebaseauth;

public final class TokenRefreshOwner {
    public final TokenRefresher refresher;

    public TokenRefreshOwner(TokenRefresher refresher) {
        this.refresher = refresher;
    }
}
