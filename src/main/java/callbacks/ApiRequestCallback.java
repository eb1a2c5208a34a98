package callbacks;

import android.graphics.Bitmap;

import com.telrolin.activity.gallery.AvatarCropActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import network.ApiCallback;
import retrofit2.Response;
import upload.UploadSignature;

/**
 * The answer of the upload-signature server for the cropped avatar (kind 0): with the signature,
 * the crop screen uploads the image; on failure it shows the error and may be left again.
 */
public final class ApiRequestCallback extends ApiCallback<UploadSignature> {
    public final int kind;
    public final AvatarCropActivity target;
    public final Bitmap bitmap;
    /** The signature the server answered with, read by AvatarCropActivity.handleUploadResult. */
    public UploadSignature signature;

    public ApiRequestCallback(int kind, AvatarCropActivity target, Bitmap bitmap) {
        this.kind = kind;
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(Response<UploadSignature> response) {
        signature = response.body();
        target.handleUploadResult(this, bitmap);
    }

    @Override
    public void onError(ApiError error) {
        target.uploading = false;
        target.onProgressUpdate(100, true);
        target.showSnackbar(target.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }
}
