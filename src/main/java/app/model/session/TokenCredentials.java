/*
 * Immutable Credentials holding only a token string; usesToken returns true, unlike
 * LoginCredentials.
 */
package app.model.session;

import java.io.Serializable;

public final class TokenCredentials implements Credentials, Serializable {

    public final String token;

    public TokenCredentials(String token) {
        this.token = token;
    }

    @Override
    public boolean usesToken() {
        return true;
    }
}
