/*
 * Immutable username, password and domain triple implementing Credentials; usesToken always
 * returns false, marking these as password-based rather than token-based credentials.
 */
package app.model.session;

import java.io.Serializable;

public final class LoginCredentials implements Credentials, Serializable {

    public final String username, password, domain;

    public LoginCredentials(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    @Override
    public boolean usesToken() {
        return false;
    }
}
