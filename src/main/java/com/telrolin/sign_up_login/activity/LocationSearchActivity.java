package com.telrolin.sign_up_login.activity;

import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.PlaceAdapter;
import app.places.PlacePrediction;
import location.ManagerRequest;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAddress;

import java.util.Arrays;

import retrofit2.Call;

/**
 * Sign-up step that asks for the user's address: the typed text is completed from Places, the
 * picked place becomes selectedAddress, and the next button sends it (GetLocationActivity_) before
 * the home opens.
 */
public class LocationSearchActivity extends SignUpBaseActivity {
    public OSSCustomFontTextView titleText;
    public Button nextButton;
    public AutoCompleteTextView locationInput;
    public CoordinatorLayout coordinatorLayout;
    public OSSAddress selectedAddress;
    /** Set from the "isFacebookLogin" extra. */
    public boolean locationSelected;
    public Call<Void> call;
    public PlacesClient placesClient;
    public PlaceAdapter placeAdapter;

    public final void init() {
        titleText.setText(LocaleManager.translate("Profile.BasicInfo.Address"));
        locationInput.setHint(LocaleManager.translate("Profile.BasicInfo.Edit.Address"));
        nextButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
        placesClient = Places.createClient(this);
        placeAdapter = new PlaceAdapter(this, placesClient);
        locationInput.setAdapter(placeAdapter);
        locationInput.setOnItemClickListener((AdapterView<?> parent, android.view.View view, int position, long id) -> {
            PlacePrediction prediction = placeAdapter.predictions.get(position);
            FetchPlaceRequest request = FetchPlaceRequest.builder(prediction.placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)).build();
            placesClient.fetchPlace(request).addOnSuccessListener(response -> selectedAddress = ManagerRequest.toAddress(response.getPlace()));
        });
    }

    /** The sign-up ends here: the home of the current mode opens. */
    public void navigateNext() {
        navigateToHome();
    }
}
