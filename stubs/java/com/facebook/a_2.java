// Stand-in for the Facebook SDK's access token: e is the token, o the user id.
package com.facebook;

public final class a_2 {
    public String e;
    public String o;
}
