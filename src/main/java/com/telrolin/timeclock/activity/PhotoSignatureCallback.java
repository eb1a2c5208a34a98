package com.telrolin.timeclock.activity;

import android.util.Log;

import network.ApiCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.ImageSignatureList;
import com.telrolin.rest.model.disclaimers.DisclaimerStatus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * Takes the upload signature reply, builds the clock-in payload from clockState, starts the photo
 * upload, then, once the upload has answered, submits the payload.
 */
public final class PhotoSignatureCallback extends ApiCallback<ImageSignatureList> {
    public final PhotoUploadActivity activity;
    public final byte[] photoBytes;


    public PhotoSignatureCallback(PhotoUploadActivity activity, byte[] photoBytes) {
        this.activity = activity;
        this.photoBytes = photoBytes;
    }

    public void onResponse(Response<ImageSignatureList> response) {
        ImageSignatureList signatureList = response.body();
        // Only the first image is used. A missing body, a null or empty array or a null first
        // entry skips both the upload and the clock-in without any message.
        if(signatureList != null && signatureList.images != null && signatureList.images.length > 0 && signatureList.images[0] != null) {
            byte[] photo = photoBytes;
            PhotoUploadActivity activity = this.activity;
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

            // The image's public_id becomes the bio value sent with the clock-in.
            if(signatureList.images[0] != null && signatureList.images[0].public_id != null) {
                activity.clockState.bioValue = signatureList.images[0].public_id;
            }

            JsonObject payload = new JsonObject();
            payload.addProperty("shift_id", activity.clockState.shift.id);
            payload.addProperty("worker_notes", "");
            payload.addProperty("source", "mobile");
            payload.addProperty("lat", activity.clockState.latitude);
            payload.addProperty("lng", activity.clockState.longitude);
            payload.addProperty("rad", activity.clockState.radius);
            // Flags the clock-in when the distance is strictly greater than the shift's clock-in
            // radius; a distance equal to the radius is not flagged.
            if(activity.clockState.distance > activity.clockState.shift.rules.ci_radius) {
                JsonArray flags = new JsonArray();
                flags.add("rule.clock_event_location.too_far_away");
                payload.add("flags", flags);
            }
            if(activity.clockState.bioValue != null) {
                payload.addProperty("bio_value", activity.clockState.bioValue);
                payload.addProperty("bio_type", "pic");
            }

            ArrayList<DisclaimerStatus> statuses = activity.clockState.disclaimers;
            if (statuses != null) {
                // The token supplies the element type of the list, so each DisclaimerStatus is
                // serialized in full.
                JsonElement element = (new Gson()).toJsonTree(statuses, new DisclaimerStatusTypeToken().getType());
                // Disclaimers are added only when the result is a JSON array.
                if (element instanceof JsonArray) {
                    payload.add("disclaimers", element.getAsJsonArray());
                }
            }

            try {
                // The upload runs in the background; submitTimecard follows once the image host has
                // answered. A failed upload submits nothing and shows the offline message; a
                // failure to start the upload is only logged.
                activity.new UploadPhotoTask(photo, signatureList.base_api_url, header) {
                    @Override
                    protected void onPostExecute(String reply) {
                        if (reply == null) {
                            activity.showSnackbar(activity.rootLayout, LocaleManager.translate(ApiError.OFFLINE));
                            return;
                        }
                        activity.submitTimecard(payload);
                    }
                }.execute(new Void[0]);
            } catch (Exception ex) {
                Log.i("com.telrolin.timeclock.activity.o", "Exception:: Upload Photo:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    public void onError(ApiError apiError) {
        activity.showSnackbar(activity.rootLayout, LocaleManager.translate(apiError.getMessage()));
    }
}
