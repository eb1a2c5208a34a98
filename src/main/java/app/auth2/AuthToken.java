/*
 * Wraps one mutable token string; equals accepts only AuthToken instances and passes both tokens
 * to o_2.a, while hashCode uses the token alone, so a null token hashes to 31.
 */
package app.auth2;

import com.google.android.gms.common.internal.o_2;

import java.util.Arrays;

public final class AuthToken {
    public String token;

    @Override
    public final boolean equals(Object o) {
        return (o instanceof AuthToken) && o_2.a(this.token, ((AuthToken) o).token);
    }

    @Override
    public final String toString() {
        o_2.a_2 toStringHelper = new o_2.a_2(this);
        toStringHelper.a(this.token, "token");
        return toStringHelper.toString();
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.token});
    }
}
