/*
 * Lets the user pick an address and hands it back to the calling activity as an OSSAddress extra
 * under "ADDRESS_SELECTED" with RESULT_OK. init wires the search field, list and Places client,
 * then loads the selected site's recent addresses from the API into the adapter. Typing goes
 * through SearchTextWatcher, which reads this activity's adapter and recentAddresses to filter or
 * restore the list. A tapped recent row is returned at once. Any other row is first fetched from
 * Places and reverse-geocoded before it is returned.
 */
package com.telrolin.activity.shift.employer.create;


import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.snackbar.Snackbar;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAddress;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import network.ApiCallback;
import employers.EmployerList;
import app.model.employer.RecentAddressEntry;
import app.model.employer.RecentAddressesResponse;
import places.AddressAdapter;
import app.places.PlacePrediction;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class AddressSearchActivity extends BaseActivity implements AddressAdapter.AddressClickListener,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, View.OnClickListener {
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    public EditText searchField;
    public ImageView clearButton;

    public AddressAdapter adapter;
    public PlacesClient placesClient;
    public RecyclerView recyclerView;

    public SearchTextWatcher textWatcher;
    /**
     * Holds only rows built from the server's recent-address response, each flagged as recent.
     * SearchTextWatcher puts this list back into the adapter whenever the search field is emptied.
     */
    public ArrayList<PlacePrediction> recentAddresses;

    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * Must run after the view fields are assigned, since it dereferences toolbar, titleText,
     * searchField and recyclerView directly. The adapter is attached before loadRecentAddresses
     * starts, so the response has a list to fill.
     */
    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        String addAddressTxt = LocaleManager.translate("Shifts.OffSite.AddAddress" );
        titleText.setText( addAddressTxt );

        // Created before the adapter so the adapter can be given this client; fetchPlaceById also
        // uses it.
        placesClient = Places.createClient(this);

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AddressSearchActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        EmployerList.CurrentSite selectedMenu = SessionManager.getInstance().selectedMenuItem;

        // The adapter is built only when the session has a selected site.
        if ( selectedMenu != null) {
            LatLng center = new LatLng(selectedMenu.address.lat, selectedMenu.address.lng);

            // Corners lie one degree either side of the site, so a site at 48.0, 2.0 gives corners
            // 49.0, 3.0 and 47.0, 1.0.
            LatLng northEast = new LatLng(center.latitude + 1.0, center.longitude + 1.0);
            LatLng southWest = new LatLng(center.latitude - 1.0, center.longitude - 1.0);
            LatLngBounds.Builder varBounds = new LatLngBounds.Builder();
            varBounds.include(northEast);
            varBounds.include(southWest);
            varBounds.build();

            AddressAdapter addressAdapter = new AddressAdapter();
            addressAdapter.searchText = "";
            addressAdapter.placesClient = placesClient;
            addressAdapter.listener = this;
            new StyleSpan(Typeface.BOLD);
            new StyleSpan(Typeface.NORMAL);

            adapter = addressAdapter;
        }

        searchField.setFocusable(true);
        searchField.setHint(LocaleManager.translate("Shifts.OffSite.MyRecentAddresses.PlaceHolder") );

        // This replaces the hint set just above with the same translated text wrapped in a font
        // tag. The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so
        // older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            searchField.setHint(Html.fromHtml("<font size=\"20\">" + LocaleManager.translate("Shifts.OffSite.MyRecentAddresses.PlaceHolder") +  "</font>", Html.FROM_HTML_MODE_LEGACY) );
        } else {
            searchField.setHint(Html.fromHtml("<font size=\"20\">" + LocaleManager.translate("Shifts.OffSite.MyRecentAddresses.PlaceHolder") +  "</font>"));
        }

        // The watcher keeps a reference to this activity and reads its clearButton, adapter and
        // recentAddresses on every edit.
        textWatcher = new SearchTextWatcher((OSSSearchAddressActivity_) this);
        searchField.addTextChangedListener(textWatcher);

        recyclerView.setAdapter(adapter);

        loadRecentAddresses();
    }

    @Override
    public void onClick( View view) {
    }

    /**
     * The offline message stays on screen until it is dismissed. Every other message shows for the
     * long duration and then disappears.
     */
    @Override
    public void showMessage(CoordinatorLayout coordinatorLayout, final String message) {
        final String offlineStr = LocaleManager.translate("Errors.Network.Offline.Message");
        if( message.equals(offlineStr) ) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);
            snackbar.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }});
            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } else {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Recent rows already carry their coordinates, so they are returned without any network call.
     * Other rows only start an asynchronous fetch, and the activity finishes later in
     * returnPlaceResult. Any exception thrown here is printed and the activity stays open.
     */
    @Override
    public final void onAddressSelected(PlacePrediction place) {
        try {
            String placeId = place.placeId;
            if (!place.isRecent) {
                fetchPlaceById(String.valueOf(placeId));
            } else {
                Intent result = new Intent();

                OSSAddress addresstoOSS = new OSSAddress();
                // A null id, with only label, address, coordinates and place id filled, marks an
                // address that has no stored record. Street, city and the other fields stay unset.
                addresstoOSS.id = null;
                addresstoOSS.label = place.primaryText;
                addresstoOSS.address = place.secondaryText;
                addresstoOSS.lat = place.lat;
                addresstoOSS.lng = place.lng;
                addresstoOSS.goo_place_id = placeId;

                result.putExtra("ADDRESS_SELECTED", addresstoOSS);

                setResult(RESULT_OK, result);

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the name, address, coordinates and id from the Places result. Street, postal code,
     * locality, admin area and country come from the first Geocoder match at the same coordinates.
     */
    public void returnPlaceResult(Place place) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;
        try {
            // Asks for at most one result. A null or empty list, or an IOException, leaves the
            // activity open with no result set.
            addresses = geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                OSSAddress addresstoSave = new OSSAddress();
                addresstoSave.label = place.getName().toString();
                addresstoSave.address = place.getAddress().toString();
                addresstoSave.street = address.getThoroughfare();
                addresstoSave.lat = place.getLatLng().latitude;
                addresstoSave.lng = place.getLatLng().longitude;
                addresstoSave.zipcode = address.getPostalCode();
                addresstoSave.city = address.getLocality();
                addresstoSave.state = address.getAdminArea();
                addresstoSave.country = address.getCountryName();
                addresstoSave.goo_place_id = place.getId();

                Intent result = new Intent();
                result.putExtra("ADDRESS_SELECTED", addresstoSave);

                setResult(RESULT_OK, result);

                finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void fetchPlaceById(String placeId) {
        // Only these four fields are requested, and they are exactly the ones returnPlaceResult
        // reads. Any new getter used there needs its field added to this list.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

        // Construct the request
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        // Send the request
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener() {
            @Override
            public final void onSuccess(Object obj) {
                Place place = ((FetchPlaceResponse) obj).getPlace();
                Log.i("OSSSearchAddressActivit", "Place found: " + place.getName());

                returnPlaceResult(place);
            }}).addOnFailureListener(new PlaceFailureListener());
    }

    /**
     * Does nothing without a selected site. Otherwise the request is bracketed by updateState(0,
     * true) and updateState(100, true), and on failure the second call runs as well.
     */
    public void loadRecentAddresses() {

        if( SessionManager.getInstance().selectedMenuItem != null ) {

            this.updateState(0, true);

            Call<RecentAddressesResponse> call = this.apiClient.getApi().getScheduleSites(SessionManager.getInstance().selectedMenuItem.id);
            call.enqueue(new ApiCallback<RecentAddressesResponse>() {
                @Override
                public final void onFailure(ApiError apiError) {
                    AddressSearchActivity.this.updateState(100, true);
                }

                @Override
                public final void onResponse(Response<RecentAddressesResponse> response) {
                    // Only a 200 reaches the mapping. A non-empty body turns each entry into a
                    // PlacePrediction flagged recent, stores the list and shows it.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        RecentAddressesResponse payload = response.body();

                        // An empty entry list leaves both the adapter and recentAddresses as they
                        // were.
                        if (payload != null && payload.entries.size() > 0) {
                            ArrayList<PlacePrediction> addresses = new ArrayList<>();

                            for (RecentAddressEntry recentAddressEntry : payload.entries) {
                                PlacePrediction address = new PlacePrediction(true,
                                        recentAddressEntry.address.label,
                                        recentAddressEntry.address.address,
                                        recentAddressEntry.address.lat,
                                        recentAddressEntry.address.lng,
                                        recentAddressEntry.address.goo_place_id);

                                addresses.add(address);
                            }

                            recentAddresses = addresses;

                            AddressSearchActivity.this.adapter.setItems(addresses);
                        }

                        AddressSearchActivity.this.updateState(100, true);
                    }
                }
            });
        }
    }

    /**
     * These callbacks are required by the implemented GoogleApiClient interfaces and do no work.
     */
    @Override
    public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {

    }

    @Override
    public final void onConnectionSuspended(int cause) {

    }

    @Override
    public final void onConnected(Bundle bundle) {

    }

}
