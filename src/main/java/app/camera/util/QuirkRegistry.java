/*
 * Exposes one shared settings store, INSTANCE, which hands its lookup, write, key-listing and
 * listener-attach operations, with itself as the first argument, to static ViewInflater methods.
 * Its schema is always SchemaDefaults.DEFAULT, and getSetting reads SETTING_KEY from that schema.
 */
package app.camera.util;

import app.camera.listener.ConfirmListener;

import java.util.Set;

public final class QuirkRegistry {

    public static final DefaultQuirkRegistry INSTANCE = new DefaultQuirkRegistry();

    public static final class DefaultQuirkRegistry implements SettingsStore {

        public final Guard guard;

        public DefaultQuirkRegistry() {
            // Each registry gets its own Guard wrapping a new Object that nothing else shares.
            this.guard = new Guard(new Object());
        }

        @Override
        public final Schema.Value resolve(Schema.Key key) {
            return ViewInflater.resolve(this, key);
        }

        @Override
        public final boolean hasValue(Schema.Key key) {
            return ViewInflater.hasValue(this, key);
        }

        @Override
        public final Object getValue(Schema.Key key) {
            return ViewInflater.getValue(this, key);
        }

        @Override
        public final Object setValue(Schema.Key key, Object value) {
            return ViewInflater.setValue(this, key, value);
        }

        @Override
        public final Object update(Schema.Key key, Schema.Value value) {
            return ViewInflater.update(this, key, value);
        }

        @Override
        public final Set getKeys(Schema.Key key) {
            return ViewInflater.getKeys(this, key);
        }

        @Override
        public final Set getAllKeys() {
            return ViewInflater.getAllKeys(this);
        }

        @Override
        public final void attach(ConfirmListener listener) {
            ViewInflater.attach(this, listener);
        }

        @Override
        public final Schema getSchema() {
            return SchemaDefaults.DEFAULT;
        }

        public final Setting getSetting() {
            // The cast works because getSchema always returns SchemaDefaults.DEFAULT, and null is
            // passed as the default value.
            return ((SchemaDefaults) getSchema()).getOrDefault(SettingsStore.SETTING_KEY, null);
        }
    }
}
