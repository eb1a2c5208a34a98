// Stand-in for the Facebook SDK's batch of app events waiting to be sent.
package appevents;

import fbinternal.AttributionIds;

import java.util.ArrayList;

public final class EventBatch {
    public ArrayList events;
    public ArrayList inFlightEvents;
    public AttributionIds attributionIds;
    public String anonymousAppId;

    public synchronized int eventCount() {
        return events == null ? 0 : events.size();
    }
}
