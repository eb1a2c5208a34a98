package image;

import android.graphics.Bitmap;

/** A change applied to a loaded bitmap before it is shown, such as a blur. */
public interface BitmapTransformation {
    /** The changed bitmap; it may be the given one. */
    Bitmap transform(Bitmap bitmap);

    /** A short text naming the change and its settings. */
    String describe();
}
