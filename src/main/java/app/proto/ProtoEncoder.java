/*
 * Encodes one root object into a byte stream by creating a fresh ProtoWriter that shares this
 * encoder's encoder maps and fallback.
 */
package app.proto;

import mapping.EncodingException;
import mapping.ObjectEncoder;
import mapping.Transformer;
import config.Configurator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoder {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, Transformer<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtoEncoder(HashMap<Class<?>, ObjectEncoder<?>> objectEncoders, HashMap<Class<?>, Transformer<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A null root writes nothing. Otherwise the encoder is looked up by the exact runtime class,
     * and a missing one fails with EncodingException instead of reaching the fallback, which only
     * ProtoWriter applies to nested values.
     */
    public void encode(Object obj, ByteArrayOutputStream outputStream) throws IOException {
        ProtoWriter writer = new ProtoWriter(outputStream, objectEncoders, valueEncoders, fallbackEncoder);
        if (obj != null) {
            ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) objectEncoders.get(obj.getClass());
            if (encoder == null) {
                throw new EncodingException("No encoder for " + String.valueOf(obj.getClass()));
            }
            encoder.encode(obj, writer);
        }
    }

    @SuppressWarnings("rawtypes")
    public static final class Builder implements Configurator<Builder> {

        /**
         * One shared fallback instance that rejects every object passed to it.
         */
        public static final NoEncoderFallback FALLBACK_ENCODER = new NoEncoderFallback();
    }
}
