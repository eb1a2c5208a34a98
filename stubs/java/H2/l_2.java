// Stand-in for an internal class of the analytics library (minified name in this code), used only
// by the analytics roles merged into app.listeners.BackgroundTaskRunnable, which the app never starts.
package H2;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

// The analytics event store on an SQLite database.
public final class l_2 {
    public Object a = new F0_2();
    private SQLiteDatabase database;
    private final Z_2 logger = new Z_2();
    private final I_2 utils = new I_2();
    private final J2_2 params = new J2_2();

    public void F(String appId, Bundle defaults) {
    }

    public void e() {
    }

    public void i() {
    }

    public SQLiteDatabase l() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
            database.execSQL("create table if not exists raw_events (app_id text, name text, timestamp integer, metadata_fingerprint integer, data blob, realtime integer)");
        }
        return database;
    }

    public Z_2 zzj() {
        return logger;
    }

    public I_2 f() {
        return utils;
    }

    public J2_2 d() {
        return params;
    }

    public void j0(String appId) {
    }
}
