/*
 * Carries an optional Location and Address together across a Parcel. writeToParcel writes the
 * location and then the address, and the CREATOR reads them back in that same order. Both sides
 * must change together, or fields would be read into the wrong slots.
 */
package app.model2;

import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationAddress implements Parcelable {
    public static final Parcelable.Creator<LocationAddress> CREATOR = new Parcelable.Creator<LocationAddress>() {
        @Override // android.os.Parcelable.Creator
        public final LocationAddress createFromParcel(Parcel parcel) {
            LocationAddress locationAddress = new LocationAddress();
            // Reads in write order, passing each class's own loader so the framework can find its
            // creator.
            locationAddress.location = (Location) parcel.readParcelable(Location.class.getClassLoader());
            locationAddress.address = (Address) parcel.readParcelable(Address.class.getClassLoader());
            return locationAddress;
        }

        @Override // android.os.Parcelable.Creator
        public final LocationAddress[] newArray(int i) {
            return new LocationAddress[i];
        }
    };
    public Address address;
    public Location location;

    @Override // android.os.Parcelable
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.location, i);
        parcel.writeParcelable(this.address, i);
    }
}
