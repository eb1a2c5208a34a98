/*
 * Decides whether a given quirk class counts as enabled. The force-enabled and force-disabled sets
 * override the default rule, which enables a quirk only when the flag is set and the device
 * reports the quirk. Both sets are fixed at construction, and equality, hashing and the text form
 * cover all three fields.
 */
package app.camera.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class QuirkSettings {

    public final boolean enabledWhenDeviceHasQuirk;
    public final Set<Class<? extends Quirk>> forceEnabledQuirks;
    public final Set<Class<? extends Quirk>> forceDisabledQuirks;

    public QuirkSettings(boolean enabledWhenDeviceHasQuirk,
            HashSet<Class<? extends Quirk>> forceEnabledQuirks,
            HashSet<Class<? extends Quirk>> forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        // A null set becomes an empty set and a non-null one is copied, so later changes to the
        // caller's set do not reach this object.
        this.forceEnabledQuirks = (forceEnabledQuirks == null)
                ? Collections.emptySet()
                : new HashSet<>(forceEnabledQuirks);
        this.forceDisabledQuirks = (forceDisabledQuirks == null)
                ? Collections.emptySet()
                : new HashSet<>(forceDisabledQuirks);
    }

    public final boolean isQuirkEnabled(Class<? extends Quirk> quirkClass,
            boolean deviceHasQuirk) {
        // The force-enabled set is checked first, so a class that appears in both sets is enabled.
        // For example, with the flag true and the class in neither set, the result equals
        // deviceHasQuirk.
        if (this.forceEnabledQuirks.contains(quirkClass)) {
            return true;
        }
        if (this.forceDisabledQuirks.contains(quirkClass)) {
            return false;
        }
        return this.enabledWhenDeviceHasQuirk && deviceHasQuirk;
    }

    @Override
    public final boolean equals(Object o) {
        // The instanceof test also rejects null, before the identity check runs.
        if (!(o instanceof QuirkSettings)) {
            return false;
        }

        if (this == o) {
            return true;
        }

        QuirkSettings other = (QuirkSettings)o;
        return enabledWhenDeviceHasQuirk == other.enabledWhenDeviceHasQuirk &&
                Objects.equals(forceEnabledQuirks, other.forceEnabledQuirks) &&
                Objects.equals(forceDisabledQuirks, other.forceDisabledQuirks);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(enabledWhenDeviceHasQuirk, forceEnabledQuirks, forceDisabledQuirks);
    }

    @Override
    public final String toString() {
        return "QuirkSettings{" +
                "enabledWhenDeviceHasQuirk=" + enabledWhenDeviceHasQuirk +
                ", forceEnabledQuirks=" + forceEnabledQuirks +
                ", forceDisabledQuirks=" + forceDisabledQuirks +
                "}";
    }

    public QuirkSettings() {
        throw null;
    }
}
