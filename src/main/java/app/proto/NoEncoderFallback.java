package app.proto;

import mapping.EncodingException;
import mapping.ObjectEncoder;
import mapping.ObjectEncoderContext;

/**
 * The fallback {@link ObjectEncoder} that fails all encoding with an
 * {@link EncodingException}.
 */
public final class NoEncoderFallback implements ObjectEncoder<Object> {
    @Override
    public void encode(Object obj, ObjectEncoderContext ctx) {
        // obj is never null here, because encodeValue returns early on null.
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
