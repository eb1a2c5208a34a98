package components;

/**
 * The app's object graph, built once in TelrolinApplication.onCreate. It holds the provider of the
 * shared PreferenceStore; readers cast it to the provider type they use and call get().
 */
public final class ComponentHolder {
    public final int kind;
    public Object preferenceStoreProvider;

    public ComponentHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /** Hands the push service the stored account's preferences. */
    public void inject(com.telrolin.fcm.OSSFirebaseMsgService service) {
        service.prefs = new com.telrolin.util.UserPrefs();
    }
}
