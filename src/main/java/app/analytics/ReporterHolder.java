package app.analytics;

import reporting.Reporter;

/**
 * Holds one Reporter, set once in the constructor and never reassigned.
 */
public final class ReporterHolder {
    public final Reporter reporter;

    public ReporterHolder(Reporter reporter) {
        this.reporter = reporter;
    }
}
