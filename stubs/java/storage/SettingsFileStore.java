// Stand-in for the crash-reporting library's file store: the folder its settings cache lives in.
package storage;

import java.io.File;

public final class SettingsFileStore {
    public final File filesDir;

    public SettingsFileStore(File filesDir) {
        this.filesDir = filesDir;
    }
}
