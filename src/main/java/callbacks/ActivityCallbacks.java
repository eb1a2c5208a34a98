package callbacks;

/** The screen a list adapter works for; the adapter casts it back to that screen's class. */
public interface ActivityCallbacks {
}
