/*
 * Writes objects in the protobuf wire format, one field at a time, into an output stream. A
 * field's number comes from the ProtobufConfig stored under Protobuf in its FieldDescriptor, and
 * its key is that number shifted left three bits joined with a wire type: 0 for varints, 1 for
 * eight-byte doubles, 2 for length-prefixed strings, bytes and nested messages, 5 for four-byte
 * floats. encodeValue dispatches on the value's runtime type, handing messages to ObjectEncoders
 * through encodeNested and single values to Transformers through the shared ValueEncoderContext.
 * encodeNested temporarily swaps the shared out stream, so calls on one writer must not overlap.
 */
package app.proto;

import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;
import mapping.EncodingException;
import mapping.FieldDescriptor;
import mapping.ObjectEncoder;
import mapping.ObjectEncoderContext;
import mapping.Transformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing ObjectEncoderContext lets ObjectEncoders write their fields straight into this
 * writer.
 */
public final class ProtoWriter implements ObjectEncoderContext {

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    // Descriptors of the key and value fields of an encoded map entry
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    /**
     * A single instance shared by all writers, used by encodeValue for every entry of a Map value.
     */
    public static final MapEntryEncoder MAP_ENTRY_ENCODER;

    static {
        // A ProtobufConfig with tag 1 under the Protobuf key, following the protobuf map-entry
        // layout where the key is field 1 and the value is field 2.
        HashMap keyProperties = FragmentTransactions.mapOf(Protobuf.class, new ProtobufConfig(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", ViewInflater.copyOf(keyProperties));
        HashMap valueProperties = FragmentTransactions.mapOf(Protobuf.class, new ProtobufConfig(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", ViewInflater.copyOf(valueProperties));
        MAP_ENTRY_ENCODER = new MapEntryEncoder();
    }

    /**
     * One context per writer; encodeValue resets its fields before each Transformer call.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);
    /**
     * Not final because encodeNested points it at a counting stream while measuring a nested
     * message and then restores it.
     */
    public OutputStream out;
    /**
     * The same maps and fallback the ProtoEncoder holds, consulted by encodeValue for values it
     * has no built-in encoding for.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, Transformer<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public ProtoWriter(ByteArrayOutputStream output, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, Transformer<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
        this.out = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Returns the tag from the field's ProtobufConfig, for example 1 for KEY_DESCRIPTOR; a
     * descriptor without a Protobuf entry fails with EncodingException.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.properties.get(Protobuf.class);
        if (protobuf != null) {
            return ((ProtobufConfig) protobuf).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * The public add methods skip defaults: null, empty, zero and false write nothing.
     */
    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
        encodeValue(field, obj, true);
        return this;
    }

    @Override
    public ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException {
        encodeInt(field, value ? 1 : 0, true);
        return this;
    }

    @Override
    public ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        // A zero long is omitted; otherwise the key uses wire type 0 and the value is a 64-bit
        // varint, so -1 takes ten bytes.
        if (value != 0) {
            Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
            if (protobuf == null) {
                throw new EncodingException("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufConfig) protobuf).tag << 3);
            writeVarint64(value);
        }
        return this;
    }

    @Override
    public ObjectEncoderContext addDouble(FieldDescriptor field, double value) throws IOException {
        encodeDouble(field, value, true);
        return this;
    }

    @Override
    public ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException {
        encodeInt(field, value, true);
        return this;
    }

    public void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        // With skipDefault on, both 0.0 and -0.0 are dropped because -0.0 == 0 is true, while NaN
        // is still written.
        if (skipDefault && value == 0) {
            return;
        }
        // Wire type 1, then the eight IEEE 754 bytes in little-endian order; field 3 gives key 3
        // << 3 | 1 = 25.
        writeVarint32(getFieldNumber(field) << 3 | 1);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        out.write(buffer.putDouble(value).array());
    }

    public void encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
        if (protobuf != null) {
            // Key with wire type 0, then the value as an unsigned 32-bit varint, so -1 becomes FF
            // FF FF FF 0F.
            writeVarint32(((ProtobufConfig) protobuf).tag << 3);
            writeVarint32(value);
        } else {
            throw new EncodingException("Field has no @Protobuf config");
        }
    }

    public void encodeValue(FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {

        // Nulls are dropped even when skipDefault is off, so a null inside a Collection leaves no
        // bytes.
        if (obj == null) {
            return;
        }

        if (obj instanceof CharSequence) {
            CharSequence chars = (CharSequence) obj;
            if (skipDefault && chars.length() == 0) {
                return;
            }
            // UTF-8 bytes after a varint length: field 1 holding "hi" writes 0A 02 68 69.
            writeVarint32(getFieldNumber(field) << 3 | 2);
            byte[] bytes = chars.toString().getBytes(CHARSET_UTF8);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }
        // Each element becomes its own field with the same number and skipDefault off, so zeros
        // and empty strings inside the collection are kept.
        if (obj instanceof Collection) {
            Collection<Object> collectionValue = (Collection<Object>) obj;
            for (Object element : collectionValue) {
                encodeValue(field, element, false);
            }
            return;
        }
        // Each entry becomes a nested message built by MAP_ENTRY_ENCODER under this field, written
        // even when it measures zero bytes.
        if (obj instanceof Map) {
            Map<Object, Object> mapValue = (Map<Object, Object>) obj;
            for (Map.Entry<Object, Object> entry : mapValue.entrySet()) {
                encodeNested(MAP_ENTRY_ENCODER, field, entry, false);
            }
            return;
        }
        // Double and Float are checked before the general Number branch so they keep their
        // fixed-width encodings instead of going through longValue.
        if (obj instanceof Double) {
            double doubleValue = (Double) obj;
            encodeDouble(field, doubleValue, skipDefault);
            return;
        }
        if (obj instanceof Float) {
            float floatValue = (Float) obj;
            if (!skipDefault || floatValue != 0) {
                writeVarint32(getFieldNumber(field) << 3 | 5);
                ByteBuffer buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                out.write(buffer.putFloat(floatValue).array());
            }
            return;
        }
        // Any other Number, such as Integer, Long, Short or Byte, is widened to long and written
        // as a 64-bit varint, so a negative value takes ten bytes.
        if (obj instanceof Number) {
            long longValue = ((Number) obj).longValue();
            if (!skipDefault || longValue != 0) {
                Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
                if (protobuf != null) {
                    writeVarint32(((ProtobufConfig) protobuf).tag << 3);
                    writeVarint64(longValue);
                } else {
                    throw new EncodingException("Field has no @Protobuf config");
                }
            }
            return;
        }
        if (obj instanceof Boolean) {
            boolean boolValue = (Boolean) obj;
            // True is 1 and false is 0, so false is dropped when skipDefault is on.
            encodeInt(field, boolValue ? 1 : 0, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            if (skipDefault && bytes.length == 0) {
                return;
            }
            // Raw bytes use the same length-delimited layout as strings, with no conversion.
            writeVarint32(getFieldNumber(field) << 3 | 2);
            writeVarint32(bytes.length);
            out.write(bytes);
            return;
        }

        // check if an encoder for the object being encoded exists in the objectEncoders map
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) objectEncoders.get(obj.getClass());
        // The lookup uses the exact runtime class, so a subclass of a registered type does not
        // match and falls through to the later branches.
        if (encoder != null) {
            encodeNested(encoder, field, obj, skipDefault);
        } else {
            // check if value encoder exists for the object being encoded
            Transformer<Object> valueEncoder = (Transformer<Object>) valueEncoders.get(obj.getClass());

            if (valueEncoder != null) {
                // Clearing written lets the Transformer write exactly one value in this call, and
                // the context carries this field and skipDefault into that write.
                valueContext.written = false;
                valueContext.field = field;
                valueContext.skipDefault = skipDefault;
                valueEncoder.encode(obj, valueContext);
            } else if (obj instanceof ProtoEnum) {
                ProtoEnum protoEnum = (ProtoEnum) obj;
                encodeInt(field, protoEnum.getNumber(), true);
            } else if (obj instanceof Enum<?>) {
                Enum<?> enumValue = (Enum<?>) obj;
                encodeInt(field, enumValue.ordinal(), true);
            } else {
                // fallback encoder
                encodeNested(fallbackEncoder, field, obj, skipDefault);
            }
        }
    }

    public void encodeNested(ObjectEncoder encoder, FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {

        // The nested message is encoded once to count its length, then again into the real stream
        CountingOutputStream countingOutputStream = new CountingOutputStream();
        long size;
        try (countingOutputStream) {
            // The counter starts from zero for this measurement.
            countingOutputStream.length = 0L;

            OutputStream originalOut = out;
            // The real stream is restored in finally, so an exception from the encoder still
            // leaves out pointing at the caller's stream.
            try {
                out = countingOutputStream;
                encoder.encode(obj, this);
            } finally {
                out = originalOut;
            }
            size = countingOutputStream.length;
        }

        // An empty nested message is omitted only when skipDefault is on; map entries and
        // collection elements pass false and are always written.
        if (skipDefault && size == 0) {
            return;
        }

        // Key with wire type 2, then the measured length, then the encoder runs again into the
        // real stream; it must write exactly the counted bytes both times or the length prefix
        // will not match.
        writeVarint32(getFieldNumber(field) << 3 | 2);
        writeVarint64(size);
        encoder.encode(obj, this);
    }

    /**
     * Example: 300 writes AC 02, its low seven bits 0x2C with the continuation bit set, then 2;
     * the unsigned shift makes any negative value end after five bytes.
     */
    public void writeVarint32(int value) throws IOException {
        // 7 bits per byte, the high bit marks that more bytes follow
        while ((value & (~0x7F)) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value & 0x7F);
    }

    /**
     * The same scheme over 64 bits: values below 128 take one byte and every negative value takes
     * ten.
     */
    public void writeVarint64(long value) throws IOException {
        while ((value & (~0x7FL)) != 0) {
            out.write(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(((int) value & 0x7F));
    }

}
