/*
 * Handles the result of an image capture by opening the saved image through the host
 * CapturePhotoActivity's content resolver, reading all of its bytes and passing them through
 * TimeClockCameraActivity.createThumbnailBytes. When the activity's clockAction is 0, the
 * processed bytes go into a TimeClockRequest, together with the activity's shift, last location,
 * radius and disclaimers, and that request is handed to PhotoUploadActivity_. Any other
 * clockAction returns the bytes to the caller and finishes the activity. The input stream is
 * closed in a finally block on every path once it has been opened.
 */
package com.telrolin.timeclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import androidx.camera.core.ImageCapture;

import kotlin.jvm.functions.Function1;
import requests.TimeClockRequest;

/**
 * Implements the Kotlin Function1 callback type, so invoke receives an untyped argument that must
 * be an ImageCapture.OutputFileResults, or the cast throws ClassCastException.
 */
public final class PhotoSelectionHandler implements Function1<Object, Object> {

   /**
    * Host activity whose fields supply the request data and which receives the result or launches
    * the upload.
    */
   public final CapturePhotoActivity activity;

    public PhotoSelectionHandler(CapturePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        ImageCapture.OutputFileResults pickedImage = (ImageCapture.OutputFileResults)o;
        Log.d("DEBUG", "Image: " + pickedImage);
        Uri uri = pickedImage.getSavedUri();
        InputStream stream;
        // invoke cannot declare checked exceptions, so a missing file is rethrown as an unchecked
        // RuntimeException.
        try {
            stream = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            // Read the whole picked image into memory
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte image takes reads of
            // 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            byte[] bytes = output.toByteArray();
            Log.d("SUCCESS", "bytes: " + bytes.length);
            byte[] photo = TimeClockCameraActivity.createThumbnailBytes(bytes);
            // Clock action 0 goes on to the upload screen, while any other value returns the photo
            // to the caller.
            if (activity.clockAction == 0) {
                TimeClockRequest request = new TimeClockRequest();
                request.shift = activity.shift;
                request.latitude = activity.lastLocation.getLatitude();
                request.longitude = activity.lastLocation.getLongitude();
                // The fix's accuracy is sent as radius, and the activity's own radius field is
                // sent as distance.
                request.radius = activity.lastLocation.getAccuracy();
                request.distance = activity.radius;
                request.photoBytes = photo;
                request.clockAction = activity.clockAction;
                request.disclaimers = activity.disclaimers;
                Intent intent = new Intent(activity, PhotoUploadActivity_.class);
                intent.putExtra("requestObj", request);
                // Request code 1; the capture activity is not finished here, so it stays beneath
                // the upload screen.
                activity.startActivityForResult(intent, 1, null);
                return null;
            }
            Intent intent = new Intent();
            intent.putExtra("photo", photo);
            intent.putExtra("clock_action", activity.clockAction);
            // The processed bytes and clock action go back to the
            // caller.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return null;
        } catch (IOException e) {
            // Read failures are rethrown unchecked, and the finally block still closes the stream.
            throw new RuntimeException(e);
        } finally {
            try {
                // Close errors are swallowed so they cannot replace the result or an exception
                // already thrown.
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

}
