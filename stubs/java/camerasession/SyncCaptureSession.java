// Stand-in for the camera library's synchronized capture session, kept in a SessionRepository.
package camerasession;

public class SyncCaptureSession extends CaptureSessionBase {
    public SessionRepository repository;
}
