package app.proto;

import mapping.EncodingException;
import mapping.FieldDescriptor;
import mapping.Result;

import java.io.IOException;

/**
 * {@link Result} that directly invokes the {@link ProtoWriter} to write a single field
 * value.
 *
 * <p>This class lets a {@link mapping.Transformer} write its value to the output stream directly.
 */
public final class ValueEncoderContext implements Result {

    /**
     * ProtoWriter sets field and skipDefault before each transformer call; they apply to whichever
     * add the transformer calls.
     */
    public FieldDescriptor field;
    public boolean written;
    public boolean skipDefault;
    public final ProtoWriter writer;

    public ValueEncoderContext(ProtoWriter writer) {
        this.writer = writer;
        this.written = false;
        this.skipDefault = false;
    }

    @Override
    public Result add(String value) throws IOException {
        // Only one value is allowed per transformer call. ProtoWriter clears the flag before each
        // call, so a second add throws.
        if (written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        written = true;
        writer.encodeValue(field, value, skipDefault);
        return this;
    }

    @Override
    public Result add(final boolean value) throws IOException {
        if (written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        written = true;
        // Booleans take the int path, so false with skipDefault writes nothing.
        writer.encodeInt(field, value ? 1 : 0, skipDefault);
        return this;
    }
}
