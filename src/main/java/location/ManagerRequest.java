package location;

import com.google.android.libraries.places.api.model.Place;
import com.telrolin.rest.model.OSSAddress;

/** Turns a place picked from the address suggestions into the address the profile saves. */
public final class ManagerRequest {
    public static OSSAddress toAddress(Place place) {
        OSSAddress address = new OSSAddress();
        address.goo_place_id = place.getId();
        address.label = place.getName();
        address.address = place.getAddress();
        if (place.getLatLng() != null) {
            address.lat = place.getLatLng().latitude;
            address.lng = place.getLatLng().longitude;
        }
        return address;
    }
}
