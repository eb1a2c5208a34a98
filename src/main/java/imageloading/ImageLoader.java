package imageloading;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

/**
 * Loads images from the web, from content URIs and from drawable resources into image views or
 * bitmap listeners. load starts an ImageRequest, which is then shaped and sent with into.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader get() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public static ImageLoader getInstance() {
        return get();
    }

    public static ImageLoader instance() {
        return get();
    }

    /**
     * The running application, for loads into a listener, which bring no view context of their
     * own; null if it can't be had.
     */
    static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A request for an http(s) URL or a URI string. */
    public ImageRequest load(String url) {
        return new ImageRequest(url != null ? Uri.parse(url) : null, 0);
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(uri, 0);
    }

    public ImageRequest load(int drawableRes) {
        return new ImageRequest(null, drawableRes);
    }
}
