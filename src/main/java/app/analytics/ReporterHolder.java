package app.analytics;

import installations.CollectionHolder;

/**
 * Holds one CollectionHolder, set once in the constructor and never reassigned.
 */
public final class ReporterHolder {
    public final CollectionHolder reporter;

    public ReporterHolder(CollectionHolder reporter) {
        this.reporter = reporter;
    }
}
