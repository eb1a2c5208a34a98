/*
 * Builds one component per factory, chosen by kind. Kind 0 makes a SyncManager from the lookup's
 * context, the app instance's session id, every registered SyncListener, a heartbeat provider and
 * the executor resolved through the stored qualifier. Any other kind passes the qualifier and
 * lookup to FirebaseMessagingRegistrar.a.
 */
package app.sync2;

import android.content.Context;

import app.components.ComponentLookup;
import app.components.InstanceFactory;
import app.components.Qualifier;
import app.core.AppInstance;
import app.platform.HeartbeatSource;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

public final class ServiceFactory implements InstanceFactory {

    public final int kind;
    public final Qualifier executorProvider;

    public ServiceFactory(Qualifier qualifier, int kind) {
        this.kind = kind;
        this.executorProvider = qualifier;
    }

    @Override
    public final Object create(ComponentLookup lookup) {
        switch (this.kind) {
            case 0:
                return new SyncManager(lookup.get(Context.class),
                        lookup.get(AppInstance.class).getSessionId(),
                        lookup.getAll(SyncListener.class),
                        lookup.getProvider(HeartbeatSource.class),
                        (Executor) lookup.getQualified(this.executorProvider));
            default:
                return FirebaseMessagingRegistrar.a(this.executorProvider, lookup);
        }

    }

}
