/*
 * Holds a list of values and writes them out as JSON array text. Both filling constructors pass
 * every element through Json.wrap before storing it in items. writeTo emits the brackets and
 * commas itself and hands each element and each indent to Json.writeValue and Json.writeIndent.
 * toString runs writeTo into a StringWriter.
 */
package app.json;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class JsonArray {
    /**
     * Public and mutable. Values added directly here skip the Json.wrap step the constructors
     * apply.
     */
    public final ArrayList<Object> items;

    public JsonArray() {
        this.items = new ArrayList<>();
    }

    /**
     * A null collection leaves the array empty.
     */
    public JsonArray(Collection<Object> copyFrom) {
        this.items = new ArrayList<>();
        if (copyFrom != null) {
            Iterator<Object> iterator = copyFrom.iterator();

            while(iterator.hasNext()) {
                Object aCopyFrom = iterator.next();
                this.items.add(Json.wrap(aCopyFrom));
            }

        }
    }

    /**
     * A non-array argument throws JsonException, and a null argument fails at getClass. Array.get
     * boxes primitive elements, so an int[] {1, 2} is stored as Integer 1 and Integer 2, each
     * after Json.wrap.
     */
    public JsonArray(Object array) throws JsonException {
        this();
        if (!array.getClass().isArray()) {
            throw new JsonException("JSONArray initial value should be a string or collection or array.");
        } else {
            int length = Array.getLength(array);

            for(int i = 0; i < length; ++i) {
                Object wrapped = Json.wrap(Array.get(array, i));
                this.items.add(wrapped);
            }

        }
    }

    @Override
    public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            synchronized(stringWriter.getBuffer()) {
                this.writeTo(stringWriter, 0);
                return stringWriter.toString();
            }
        } catch (Exception e) {
            // Any failure while writing yields null instead of an exception.
            return null;
        }
    }

    public void writeTo(StringWriter writer, int indent) throws JsonException {
        try {
            int length = this.items.size();
            // Writer.write(int) writes one character: here the opening bracket, with the comma and
            // the closing bracket below.
            writer.write(91);
            // A single element is written with no indent calls. With three elements the output is:
            // bracket, indent, v1, comma, indent, v2, comma, indent, v3, indent, bracket.
            if (length == 1) {
                Json.writeValue(writer, this.items.get(0), indent);
            } else if (length != 0) {
                // The flag is set once an element has been written, so a comma comes before every
                // element except the first.
                boolean newline = false;

                for(int i = 0; i < length; ++i) {
                    if (newline) {
                        writer.write(44);
                    }

                    Json.writeIndent(writer, indent);
                    Json.writeValue(writer, this.items.get(i), indent);
                    newline = true;
                }

                Json.writeIndent(writer, indent);
            }

            writer.write(93);
        } catch (IOException e) {
            // The IOException is kept as the cause of the unchecked exception.
            JsonException exception = new JsonException(e.getMessage());
            exception.cause = e;
            throw exception;
        }
    }
}
