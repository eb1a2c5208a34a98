/*
 * Screen shown while a clock-in photo is uploaded and the timecard is created. onCreate shows the
 * photo with a pulsing animation and, when clockState.uploadStatus is 0, asks the server for
 * upload signatures; PhotoSignatureCallback takes the reply, runs UploadPhotoTask and then calls
 * submitTimecard, which posts the payload and replaces this screen with ViewTimeClockActivity_.
 * Every step reads the shared clockState. A map centred on the clock-in coordinates and a location
 * GoogleApiClient are set up alongside, with the client connected in onCreate and disconnected in
 * onDestroy.
 */
package com.telrolin.timeclock.activity;

import android.app.Activity;
import app.api.OssApi;
import network.ApiCallback;
import requests.TimeClockRequest;
import upload.UploadRequest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.ImageSignatureList;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@EActivity
public class PhotoUploadActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final ApiClient2 restClient = new ApiClient2();
    /**
     * Intent extra holding the shift, coordinates, photo bytes, upload status and disclaimers;
     * onCreate reads it without a null check, so it must be supplied.
     */
    @Extra public TimeClockRequest clockState;
    @ViewById(R.id.upload_pulsator) public PulsatorLayout pulsator;
    @ViewById(R.id.upload_photo) public CircularImageView photoView;
    /**
     * Anchor for the error snackbars shown by this screen and by PhotoSignatureCallback.
     */
    @ViewById(2131362589) public CoordinatorLayout rootLayout;
    @ViewById(R.id.upload_photo_title) public OSSCustomFontTextView titleText;
    @ViewById(R.id.upload_photo_subtitle) public OSSCustomFontTextView subtitleText;
    public GoogleApiClient googleApiClient;
    public SupportMapFragment mapFragment;

    public PhotoUploadActivity() {
    }

    /**
     * Called from the upload task's onPostExecute once the photo host has answered. The call
     * replaces the signature call in currentCall, so that field holds the request in flight.
     */
    public void submitTimecard(JsonObject payload) {
        Call<OSSTimecard> call = this.restClient.getApi().createTimecard(payload);
        this.currentCall = call;
        call.enqueue(new ApiCallback<OSSTimecard>() {
            public void onError(ApiError apiError) {
                PhotoUploadActivity.this.showSnackbar(PhotoUploadActivity.this.rootLayout, LocaleManager.translate(apiError.getMessage()));
            }

            public void onResponse(Response<OSSTimecard> response) {
                // Expects a body with a timecard on success.
                Timecard timecard = response.body().timecard;
                // The shift's rules are copied onto the timecard so the next screen receives them
                // with it.
                timecard.rules = PhotoUploadActivity.this.clockState.shift.rules;
                // This screen closes and the time clock view opens with the shift
                // and the new timecard.
                PhotoUploadActivity.this.setResult(Activity.RESULT_OK);
                PhotoUploadActivity.this.finish();
                // finish only marks this screen to close, so the next screen can still be started
                // from it.
                Intent intent = new Intent(PhotoUploadActivity.this, ViewTimeClockActivity_.class);
                intent.putExtra("ossShift", PhotoUploadActivity.this.clockState.shift);
                intent.putExtra("ossTimecard", timecard);
                // A negative request code asks for no result, so this acts like startActivity.
                PhotoUploadActivity.this.startActivityForResult(intent, -1, null);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558477);
        this.setThemeColor(2131100493);
        this.titleText.setText(LocaleManager.translate("TimeClock.Camera.UploadingPhoto"));
        this.subtitleText.setText(LocaleManager.translate("TimeClock.Camera.UploadingPhoto.Desc"));
        byte[] photoBytes = this.clockState.photoBytes;
        if(photoBytes != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the view
            // without a bitmap.
            Bitmap photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            new BitmapDrawable(this.getResources(), photoBitmap);
            this.photoView.setImageBitmap(photoBitmap);
        }

        this.pulsator.setColor(androidx.core.content.ContextCompat.getColor(this, 2131100487));
        // Keeps the animation from being started twice.
        if(!this.pulsator.isStarted()) {
            this.pulsator.start();
        }

        // Only status 0 starts the upload; any other value shows the screen without sending
        // anything. The status is unboxed, so it must be non-null.
        if(this.clockState.uploadStatus.intValue() == 0) {
            this.uploadSignatures(this.clockState.photoBytes);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        this.googleApiClient = builder.build();
        // Reuses the map fragment the fragment manager kept after recreation; a new one is added
        // only when none is found, so maps don't stack.
        this.mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(2131362630);
        if(this.mapFragment == null) {
            this.mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(2131362630, this.mapFragment);
            ft.commit();
        }

        // onMapReady runs once the map is available, on the main thread.
        this.mapFragment.getMapAsync(this);

        if(this.googleApiClient != null) {
            // The connection callbacks below are empty, so the connection outcome does not affect
            // the upload.
            this.googleApiClient.connect();
        }
    }

    /**
     * Asks the server to sign one upload: a single request with a fresh random id, source "mobile"
     * and the tag "working". The reply and the photo bytes go to PhotoSignatureCallback, which
     * does the upload and then the timecard submit.
     */
    private void uploadSignatures(byte[] photoBytes) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls makes UploadRequest fields left null appear as JSON null instead of being
        // dropped.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // A separate Retrofit on SessionManager.baseUrl, rather than restClient, carries this one
        // call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(SessionManager.baseUrl).addConverterFactory(GsonConverterFactory.create(gson)).build();
        UploadRequest requestObject = new UploadRequest();
        requestObject.id = UUID.randomUUID().toString();
        requestObject.source = "mobile";
        requestObject.tags = new ArrayList<>();
        requestObject.tags.add("working");
        ArrayList<UploadRequest> dataList = new ArrayList<>();
        dataList.add(requestObject);
        Call<ImageSignatureList> imageUrl = retrofit.create(OssApi.class).uploadSignatures(dataList);
        this.currentCall = imageUrl;
        imageUrl.enqueue(new PhotoSignatureCallback(this, photoBytes));
    }

    // Centers the map on the clock-in position once it is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Skipped when there is no clock state, which leaves the map at its default view.
        if(this.clockState != null) {
            LatLng location = new LatLng(this.clockState.latitude, this.clockState.longitude);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setBuildingsEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setTrafficEnabled(false);
            // An empty style array keeps the default look; a false result is only logged.
            boolean success = googleMap.setMapStyle(new MapStyleOptions("[]"));
            if(!success) {
                Log.e("com.telrolin.timeclock.activity.o", "Error applying styles to the map");
            }

            // Jumps without animation to the clock-in point at zoom level 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0f));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Left empty, so the back button never closes this screen.
     */
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Disconnects the client connected in onCreate before the base teardown.
        if(this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Posts the JPEG bytes with the signed fields to the URL from the signature reply.
     * Returns the response body text, or null when anything fails.
     */
    public class UploadPhotoTask extends AsyncTask<Void, Void, String> {
        public final String serverUrl;
        public final Map<String, String> formFields;
        public final byte[] photoBytes;

        public UploadPhotoTask(byte[] photoBytes, String serverUrl, HashMap<String, String> formFields) {
            this.photoBytes = photoBytes;
            this.serverUrl = serverUrl;
            this.formFields = formFields;
        }

        /**
         * Sends the signed values from formFields as HTTP request headers, not as form fields,
         * with the raw JPEG bytes as the body.
         */
        protected String doInBackground(Void... params) {
            String serverUrl = this.serverUrl;
            Map<String, String> formFields = this.formFields;
            okhttp3.Response response = null;

            try {
                MediaType contentType = MediaType.parse("image/jpeg");
                // With null bytes nothing is sent and the result is null.
                if(this.photoBytes == null) {
                    Log.e("Photo", "Error: Photo file not found on the device: ");
                } else {
                    Request.Builder request = new Request.Builder();
                    request.url(serverUrl);
                    // header() throws on a null value, so a missing public_id or signature ends in
                    // the catch below and the task returns null.
                    request.header("public_id", formFields.get("public_id"));
                    request.header("timestamp", formFields.get("timestamp"));
                    request.header("signature", formFields.get("signature"));
                    // Tags are sent only when the signature reply carried them.
                    if(formFields.get("tags") != null) {
                        request.header("tags", formFields.get("tags"));
                    }
                    request.header("Content-Type", formFields.get("Content-Type"));
                    request.method("POST", RequestBody.create(contentType, this.photoBytes));
                    Request builtRequest = request.build();
                    // A new client for each upload, with every limit at 30 seconds: a stalled
                    // connect, read or write fails the upload after that long.
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    httpClient.connectTimeout(30, unit);
                    httpClient.readTimeout(30, unit);
                    httpClient.writeTimeout(30, unit);
                    OkHttpClient okClient = httpClient.build();
                    // Runs synchronously on the task's worker thread. Any HTTP status, an error
                    // status included, produces a response here, so its body text becomes the
                    // reply.
                    response = okClient.newCall(builtRequest).execute();
                }
            } catch (UnknownHostException e) {
                Log.e("Photo", "Error: " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                Log.e("Photo", "Error: " + e.getLocalizedMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Photo", "Other Error: " + e.getLocalizedMessage());
                e.printStackTrace();
            }

            // Every failure above leaves response null and ends here with null. A read error on the
            // body also gives null.
            try {
                // A response without a body yields an empty string, which the callers treat as
                // answered; only a null response yields null. For example, a reply with body "x"
                // returns "x".
                String info = response == null ? null : "";
                if(response != null && response.body() != null) {
                    // string() reads the whole body and closes it.
                    info = response.body().string();
                }

                return info;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * These methods forward to BaseActivity methods under other names, for example hideLoading
     * calls onBackgroundStart and onFailure calls onForeground.
     */
    public void loadData() {
        onBackgrounded();
    }

    public void showLoading() {
        onForegrounded();
    }

    public void hideLoading() {
        onBackgroundStart();
    }

    public void onSuccess() {
        onBackgroundStop();
    }

    public void onFailure() {
        onForeground();
    }

    public void openNavigation() {
        navigateToHome();
    }

    public void onAuthUser(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void updateProgress(int progress, boolean show) {
        updateState(progress, show);
    }
}
