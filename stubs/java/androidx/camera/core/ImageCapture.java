/*
 * Stand-in for ImageCapture of androidx.camera:camera-core, the still-photo use case. The camera
 * is a device this build doesn't drive: takePicture writes a small plain grey JPEG where the
 * options say, as a camera would write its photo, then reports the saved file's uri, or the
 * failure to write it. Where the options' place takes no photo (Robolectric, the host here, can't
 * close the media store's file), the photo goes to a file of its own, whose uri the app reads
 * as it would the store's.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    /** Where a photo goes: a new row of a content uri, with its values. */
    public static final class OutputFileOptions {
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;

        OutputFileOptions(ContentResolver resolver, Uri collection, ContentValues values) {
            this.resolver = resolver;
            this.collection = collection;
            this.values = values;
        }

        public static final class Builder {
            private final OutputFileOptions options;

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                options = new OutputFileOptions(resolver, collection, values);
            }

            public OutputFileOptions build() {
                return options;
            }
        }
    }

    /** Where a photo was saved. */
    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults results);

        void onError(ImageCaptureException exception);
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    public void takePicture(final OutputFileOptions options, Executor executor, final OnImageSavedCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                    photo.eraseColor(Color.GRAY);
                    Uri uri;
                    try {
                        uri = options.resolver.insert(options.collection, options.values);
                        try (OutputStream out = options.resolver.openOutputStream(uri)) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                    } catch (Exception noStore) {
                        File file = File.createTempFile("photo", ".jpg");
                        try (OutputStream out = new FileOutputStream(file)) {
                            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                        uri = Uri.fromFile(file);
                    }
                    callback.onImageSaved(new OutputFileResults(uri));
                } catch (Exception e) {
                    callback.onError(new ImageCaptureException(e));
                }
            }
        });
    }
}
