// Stand-in for the Facebook SDK's attribution ids. Facebook is an outside sign-in service that is
// not rebuilt: there are no ids here.
package fbinternal;

import android.content.Context;

public final class AttributionIds {
    public static AttributionIds fromContext(Context context) {
        return new AttributionIds();
    }
}
