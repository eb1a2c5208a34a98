/*
 * Base of the profile edit screen, holding the name and address inputs, the Places-backed address
 * autocomplete and the save button. Picking a suggestion fetches that place's details and stores
 * the result in selectedAddress, which the save step uses; typing alone leaves it unchanged. As a
 * TextWatcher, the class compares the form with the session user on every change and enables the
 * save button only when something differs.
 */
package app.profile2;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.PlaceAdapter;
import app.notifications.BaseFragment;
import location.ManagerRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;
import app.places.PlacePrediction;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileBasicInfoFragment extends BaseFragment implements TextWatcher {
   public final ApiClient2 apiService;
   public OSSCustomFontTextView addressLabel;
   @NotEmpty
   public AutoCompleteTextView addressInput;
   public PlaceAdapter addressAdapter;
   public PlacesClient placesClient;
   /**
    * A click maps the row position to the adapter's current prediction list, then requests only
    * the id, name, coordinates and address of that place.
    */
   public final AdapterView.OnItemClickListener addressClickListener = new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         ArrayList<PlacePrediction> predictions = ProfileBasicInfoFragment.this.addressAdapter.predictions;
         PlacePrediction prediction;
         if(predictions == null) {
            prediction = null;
         } else {
            prediction = predictions.get(position);
         }

         FetchPlaceRequest request = FetchPlaceRequest.builder(String.valueOf(prediction.placeId), Arrays.asList(new Place.Field[]{Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS})).build();
         ProfileBasicInfoFragment.this.placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener() {
            public void onSuccess(Object result) {
               Place place = ((FetchPlaceResponse)result).getPlace();
               // selectedAddress is replaced only on a successful fetch; a failed fetch keeps the
               // previous pick.
               OSSAddress address = ManagerRequest.toAddress(place);
               ProfileBasicInfoFragment.this.selectedAddress = address;
            }
         }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
               // Only Places API errors are shown, as a short toast with their message; other
               // failures are ignored.
               if(e instanceof com.google.android.gms.common.api.ApiException) {
                  Toast.makeText(ProfileBasicInfoFragment.this.getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
               }

            }
         });
      }
   };
   /**
    * Null until a suggestion is fetched successfully. Saving sends an address, and stores it in
    * the session, only when this field is set.
    */
   public OSSAddress selectedAddress;
   public CoordinatorLayout rootLayout;
   public Button saveButton;
   public OSSCustomFontTextView labelFirstName;
   public OSSCustomFontTextView labelLastName;
   public EditText firstNameInput;
   public EditText lastNameInput;

   public ProfileBasicInfoFragment() {
      this.apiService = new ApiClient2();
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   /**
    * A field counts as unchanged when it is empty or equals the saved value. When there is no
    * saved address, only empty address text counts as unchanged. With saved first name "Ann",
    * typing "Anna" enables the button, and clearing the field disables it again.
    */
   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      OSSUser user = SessionManager.getInstance().user;
      // The save button is only enabled while the form differs from the saved profile.
      if((firstNameInput.getText().toString().isEmpty() || user.first_name.equals(firstNameInput.getText().toString())) && (lastNameInput.getText().toString().isEmpty() || user.last_name.equals(lastNameInput.getText().toString())) && (user.address == null ? addressInput.getText().toString().isEmpty() : user.address.address.equals(addressInput.getText().toString()))) {
         saveButton.setEnabled(false);
         saveButton.setTextColor(ContextCompat.getColor(getContext(), 2131099731));
      } else {
         saveButton.setEnabled(true);
         saveButton.setTextColor(Color.WHITE);
      }

   }
}
