// Stand-in for the outside crash-reporting service's core object: it only holds the
// data-collection switch that the app sets at start (see CollectionSettings) and the user id
// (see UserMetadata).
package installations;

import android.content.Context;

public final class CollectionHolder {
    public final CollectionSettings settings;
    public final UserMetadata userMetadata = new UserMetadata();

    public CollectionHolder(Context context) {
        settings = new CollectionSettings(context);
    }
}
