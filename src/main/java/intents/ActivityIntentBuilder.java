package intents;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that starts a screen: the screen's class, then flags and extras, then start.
 * I is the concrete builder, so that chained calls keep its type.
 */
public abstract class ActivityIntentBuilder<I extends ActivityIntentBuilder<I>> {
    public final Context context;
    public final Intent intent;

    public ActivityIntentBuilder(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }
}
