// Stand-in for the camera library's capture session: finishClose ends it.
package camerasession;

public class CaptureSessionBase {
    public boolean closed;

    public void finishClose() {
        closed = true;
    }
}
