// Stand-in for the image cropper library's picker result callback (library internal):
// app.signin.ApiCallbackAdapter receives the picked image, or the cancel, for a CropImageActivity.
package cropping;

import android.net.Uri;

public final class ImagePicker {
    private ImagePicker() {
    }

    public interface Listener {
        void onPickCancelled();

        void onImagePicked(Uri uri);
    }
}
