package listeners;

/** The screen that lists a conversation's followers and removes the one whose row is tapped. */
public interface FollowerListListener {
}
