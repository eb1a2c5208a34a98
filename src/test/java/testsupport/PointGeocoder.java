package testsupport;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for tests (named in robolectric.properties): the host has no geocoding
 * service, and Robolectric's own shadow finds no address anywhere. Here the address at a point is
 * known by its coordinates alone (no street, city or country), which lets the address search
 * return the picked place.
 */
@Implements(Geocoder.class)
public class PointGeocoder {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        List<Address> found = new ArrayList<>();
        found.add(address);
        return found;
    }
}
