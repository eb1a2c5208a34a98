package app.model.session;

/**
 * An entry of a saved-sign-in list: either a token (TokenCredentials) or a login with password
 * and domain (LoginCredentials).
 */
public interface Credentials {
    boolean usesToken();
}
