package savedstate;

import C0.a_2;
import X.i_2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * SavedState whose state is open-ended and allows arbitrary {@link Bundle} entries to be written and read by key.
 */
public final class ExtendableSavedState extends a_2 {

    /**
     * A ClassLoaderCreator lets the caller's class loader reach the superclass and the Bundle
     * values; the plain overload passes null instead.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

        @Override
        public ExtendableSavedState createFromParcel(final Parcel source, final ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(final Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState[] newArray(final int size) {
            return new ExtendableSavedState[size];
        }
    };

    public final i_2<String, Bundle> states;

    /**
     * Create a new instance which has no associated state.
     *
     * @param superState state of the superclass
     */
    public ExtendableSavedState(final Parcelable superState) {
        super(superState);
        this.states = new i_2<>();
    }

    public ExtendableSavedState(final Parcel source, final ClassLoader loader) {
        // The superclass state comes first, then the count, keys and values, in the same order
        // writeToParcel writes them.
        super(source, loader);
        // Read the keys and values back.
        final int size = source.readInt();
        final String[] keys = new String[size];
        // The array must have exactly the written length, which is why size is read before either
        // array is allocated.
        source.readStringArray(keys);
        final Bundle[] values = new Bundle[size];
        source.readTypedArray(values, Bundle.CREATOR);
        this.states = new i_2<>(size);
        for (int index = 0; index < size; index++) {
            this.states.put(keys[index], values[index]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(ExtendableSavedState.this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Write the keys and values to a Parcel so they can be read on the receiving end.
        final int size = this.states.c;
        dest.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] values = new Bundle[size];
        // Keys and values share an index, so each key is read back beside its own Bundle.
        for (int index = 0; index < size; index++) {
            keys[index] = this.states.h(index);
            values[index] = this.states.j(index);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

}
