// Stand-in for an internal type of the crash-reporting library (named as this code names it), used
// only by app.analytics.AnalyticsConnector, its analytics bridge, which the app never creates.
package common;

import handlers.EventBuffer;

// A breadcrumb buffer of the given kind that keeps nothing until analytics is available.
public final class ManagerRequest implements EventBuffer {
    public final int kind;

    public ManagerRequest(int kind) {
        this.kind = kind;
    }
}
