package mode;

/** How many rows of a swipe list may be open at once. */
public enum SelectionMode {
    Single,
    Multiple
}
