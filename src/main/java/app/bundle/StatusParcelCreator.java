/*
 * Rebuilds a StatusParcel from a parcel. It loops over tagged fields until the end position taken
 * from the object header. Each field goes into a local chosen by its id, and the constructor is
 * called once the loop is done.
 */
package app.bundle;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class StatusParcelCreator implements Parcelable.Creator {
    // Reads fields by id until the end of the object, skipping unknown ones.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // These defaults are kept for any field that is absent from the parcel, so a missing text
        // stays null and a missing flag stays false.
        boolean enabled = false;
        boolean visible = false;
        boolean active = false;
        boolean locked = false;
        String text = null;
        IBinder iBinder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id; for example, 0x00010005
            // becomes 5 and is read as active. The full int is still passed to each reader.
            switch ((char) readInt) {
                case 1:
                    text = ParcelReader.createString(readInt, parcel);
                    break;
                case 2:
                    enabled = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 3:
                    visible = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 4:
                    iBinder = ParcelReader.readIBinder(readInt, parcel);
                    break;
                case 5:
                    active = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 6:
                    locked = ParcelReader.readBoolean(readInt, parcel);
                    break;
                // Ids this reader does not know are skipped instead of failing, so parsing can
                // carry on past them to the end.
                default:
                    ParcelReader.skipUnknownField(readInt, parcel);
                    break;
            }
        }
        // Checks that the loop stopped exactly at the end position that validateObjectHeader
        // returned.
        ParcelReader.ensureAtEnd(end, parcel);
        return new StatusParcel(text, enabled, visible, iBinder, active, locked);
    }

    @Override
    public final Object[] newArray(int n) {
        return new StatusParcel[n];
    }
}
