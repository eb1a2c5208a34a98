/*
 * Holds one zzdv instance, set in the constructor and never reassigned.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzdv;

public final class MeasurementHolder {
    public final zzdv measurement;

    public MeasurementHolder(zzdv measurement) {
        this.measurement = measurement;
    }
}
