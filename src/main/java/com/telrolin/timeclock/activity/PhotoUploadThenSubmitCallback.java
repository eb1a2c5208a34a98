package com.telrolin.timeclock.activity;

import android.util.Log;

import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.ImageSignatureList;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * Takes the signature reply, starts the photo upload, then, once the upload has answered, passes
 * the image id, notes and answers to submitWithPhoto.
 */
public final class PhotoUploadThenSubmitCallback extends ApiCallback<ImageSignatureList> {
    public final BaseTimeClockActivity activity;
    public final String notes;
    public final ArrayList selectedAnswers;
    public final ArrayList extraAnswers;
    public final byte[] photoBytes;


    public PhotoUploadThenSubmitCallback(BaseTimeClockActivity activity, byte[] photoBytes, ArrayList selectedAnswers, ArrayList extraAnswers, String notes) {
        this.activity = activity;
        this.photoBytes = photoBytes;
        this.selectedAnswers = selectedAnswers;
        this.extraAnswers = extraAnswers;
        this.notes = notes;
    }

    public void onResponse(Response<ImageSignatureList> response) {
        ImageSignatureList signatureList = response.body();
        // A missing body, an empty image array or a null first entry returns without uploading or
        // submitting, and the progress is set to 100.
        if(signatureList == null || signatureList.images == null || signatureList.images.length == 0 || signatureList.images[0] == null) {
            activity.setProgress(100, true);
            return;
        }
        byte[] photo = photoBytes;
        BaseTimeClockActivity activity = this.activity;
        ImageSignatureList.TCImage image = signatureList.images[0];
        HashMap<String, String> header = new HashMap<>();
        header.put("public_id", image.public_id);
        header.put("timestamp", String.valueOf(image.timestamp));
        header.put("signature", image.signature);
        // The tags are signed with the rest, so the image host checks them too.
        if (image.tags != null) {
            header.put("tags", String.join(",", image.tags));
        }
        header.put("Content-Type", "image/jpeg");
        try {
            // The upload runs in the background; submitWithPhoto follows once the image host has
            // answered. A failed upload, or one that could not start, submits nothing.
            activity.new UploadPhotoTask(photo, signatureList.base_api_url, header) {
                @Override
                protected void onPostExecute(String reply) {
                    if (reply == null) {
                        activity.setProgress(100, true);
                        activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate(ApiError.OFFLINE));
                        return;
                    }
                    activity.submitWithPhoto(signatureList.images[0].public_id, notes, selectedAnswers, extraAnswers);
                }
            }.execute(new Void[0]);
        } catch (Exception ex) {
            activity.setProgress(100, true);
            Log.i("com.telrolin.timeclock.activity.q", "Exception:: Upload Photo:" + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * An API error sets progress to 100 and shows the translated message.
     */
    public void onError(ApiError apiError) {
        activity.setProgress(100, true);
        activity.showSnackbar(activity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
    }
}
