/*
 * Parses one comma-separated line into a country record: name, ISO code, dial code with a leading
 * plus, and a flag drawable looked up from the line's index.
 */
package app.country;

import android.content.Context;

import java.util.Locale;

public final class Country {

    public final int flagResId;
    public final String name;
    public final String isoCode;
    public final String dialCode;

    public Country(int index, Context context, String data) {
        String[] parts = data.split(",");
        this.name = parts[0];
        this.isoCode = parts[1];
        // The third field must parse as an int, or construction fails with NumberFormatException;
        // an optional fourth field is checked the same way.
        Integer.parseInt(parts[2]);
        this.dialCode = "+" + parts[2];
        if (parts.length > 3) {
            Integer.parseInt(parts[3]);
        }
        // Index 7 gives "f007"; getIdentifier returns 0 when no drawable has that name.
        String resourceName = String.format(Locale.US, "f%03d", index);
        this.flagResId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

    }

}
