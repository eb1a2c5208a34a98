// Stand-in for the Facebook SDK's anonymous app id. Facebook is not rebuilt: the id is empty.
package appevents;

import android.content.Context;

public final class AppIdentity {
    public static String anonymousId(Context context) {
        return "";
    }
}
