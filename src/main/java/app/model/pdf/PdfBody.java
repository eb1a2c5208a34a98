package app.model.pdf;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The body of a PDF download (Accept: application/pdf): the bytes as the server streams them.
 */
public final class PdfBody extends ResponseBody {
    /** Hands a PdfBody the raw response instead of parsing it as JSON. */
    public static final Converter.Factory FACTORY = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return type == PdfBody.class ? (Converter<ResponseBody, PdfBody>) PdfBody::new : null;
        }
    };

    private final ResponseBody body;

    public PdfBody(ResponseBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }
}
