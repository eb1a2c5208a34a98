package imageloading;

import android.graphics.Bitmap;

/** Receives a bitmap that an image request has loaded, on the main thread. */
public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);
}
