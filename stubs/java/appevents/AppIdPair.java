// Stand-in for the Facebook SDK's (access token, app id) key of an event batch.
package appevents;

public final class AppIdPair {
}
