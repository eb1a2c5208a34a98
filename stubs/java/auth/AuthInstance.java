// Stand-in for the outside sign-in service's handle. Sign-in services are not rebuilt.
package auth;

public final class AuthInstance {
}
