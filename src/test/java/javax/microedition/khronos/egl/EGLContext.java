package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * The device's GPU for tests (Robolectric has none): EGL, as the framework's EGLContext hands it
 * out, here answers the questions an app asks about the display and nothing more: one display
 * with one configuration whose largest surface is a plain 4096 pixels a side. The framework's
 * class binds a native driver, and Robolectric cannot shadow it (it loads javax classes from the
 * host), so this one stands before it on the test class path. The image cropper asks it for the
 * largest texture before it decodes a picture.
 */
public abstract class EGLContext {
    static final int MAX_SIZE = 4096;

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
        switch (method.getName()) {
            case "eglGetDisplay":
                return new EGLDisplay() {
                };
            case "eglGetConfigs":
                ((int[]) args[3])[0] = 1;
                return true;
            case "eglGetConfigAttrib":
                int attribute = (Integer) args[2];
                ((int[]) args[3])[0] = attribute == EGL10.EGL_MAX_PBUFFER_WIDTH || attribute == EGL10.EGL_MAX_PBUFFER_HEIGHT ? MAX_SIZE : 0;
                return true;
            case "eglInitialize":
            case "eglTerminate":
                return true;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
