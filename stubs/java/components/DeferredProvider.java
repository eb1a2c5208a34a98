// Stand-in for an internal type of the crash-reporting library (named as this code names it), used
// only by app.analytics.AnalyticsConnector, its analytics bridge, which the app never creates.
package components;

import inject.Deferred;

import java.util.ArrayList;
import java.util.List;

// A deferred component; subscribers wait for it. The analytics component never arrives here.
public final class DeferredProvider<T> implements Deferred<T> {
    public final List<Object> subscribers = new ArrayList<>();

    public void subscribe(Object handler) {
        subscribers.add(handler);
    }
}
