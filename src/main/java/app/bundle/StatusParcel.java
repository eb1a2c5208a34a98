/*
 * Carries a text value, four boolean flags and a Context through a Parcel as one tagged-field
 * object. writeToParcel writes field ids 1 to 6, and StatusParcelCreator reads the same ids back
 * and calls the constructor. The Context arrives as an IBinder, is unwrapped here, and is wrapped
 * again in an ObjectHolder when written.
 */
package app.bundle;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.BaseParcelable;
import util.ManagerRequest;
import wrapper.ObjectHolder;
import wrapper.WrapperInterface;

public final class StatusParcel extends BaseParcelable {
    public static final Parcelable.Creator<StatusParcel> CREATOR = new StatusParcelCreator();
    public final String text;
    public final boolean enabled;
    public final boolean visible;
    public final Context context;
    public final boolean active;
    public final boolean locked;

    public StatusParcel(String text, boolean enabled, boolean visible, IBinder iBinder, boolean active, boolean locked) {
        this.text = text;
        this.enabled = enabled;
        this.visible = visible;
        // The binder is turned into a WrapperInterface and then unwrapped; the cast throws
        // ClassCastException if the held object is not a Context.
        this.context = (Context) ObjectHolder.unwrap(WrapperInterface.Stub.asInterface(iBinder));
        this.active = active;
        this.locked = locked;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to finishObjectHeader after the last field, so the
        // two calls bracket every field write.
        int position = ManagerRequest.beginObjectHeader(20293, parcel);
        ManagerRequest.writeString(parcel, 1, this.text, false);
        // Each boolean is written as a header with its field id and length 4, then an int that is
        // 1 or 0. The creator reads ids 2, 3, 5 and 6 back as booleans.
        ManagerRequest.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ManagerRequest.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        ManagerRequest.writeInterface(parcel, 4, new ObjectHolder<>(this.context));
        ManagerRequest.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.active ? 1 : 0);
        ManagerRequest.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.locked ? 1 : 0);
        ManagerRequest.finishObjectHeader(position, parcel);
    }
}
