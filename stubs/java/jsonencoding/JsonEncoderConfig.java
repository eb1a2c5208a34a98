// Stand-in for the JSON data encoder's configuration (library internal): the encoders by class,
// the fallback for other classes, and whether null fields are left out, as
// app.signin.ApiCallbackAdapter.toJsonString hands them to a JsonEncoderContext.
package jsonencoding;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class JsonEncoderConfig {
    public final Map<Class<?>, ObjectEncoder> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder> valueEncoders = new HashMap<>();
    public ObjectEncoder fallbackEncoder = (value, context) -> {
        throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean ignoreNullValues;

    /** Writes the fields of value, one context.add(name, fieldValue) each. */
    public interface ObjectEncoder {
        void encode(Object value, JsonEncoderContext context) throws IOException;
    }

    /** Writes value as one JSON value through context.jsonWriter. */
    public interface ValueEncoder {
        void encode(Object value, JsonEncoderContext context) throws IOException;
    }
}
