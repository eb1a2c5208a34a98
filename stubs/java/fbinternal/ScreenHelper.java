// Stand-in for the Facebook SDK's initialisation check; the stand-in SDK is always ready.
package fbinternal;

public final class ScreenHelper {
    public static void validate() {
    }
}
