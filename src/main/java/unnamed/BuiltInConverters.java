/*
 * Supplies Retrofit's fallback converters for bodies that need no parsing: request bodies pass
 * through unchanged, response bodies are streamed or buffered, and Void and Kotlin Unit responses
 * are closed and discarded. Each factory method returns null when it cannot handle the type, which
 * lets Retrofit ask the next factory. The converters hold no state, so each is a singleton shared
 * by every call.
 */
package unnamed;

import retrofit2.http.Streaming;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class BuiltInConverters extends Converter.Factory {
    /**
     * Cleared once the Kotlin Unit class proves absent at runtime, so later lookups skip the check
     * instead of failing again.
     */
    private boolean optionalTypesEnabled = true;

    BuiltInConverters() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matches RequestBody and any subclass by raw type, so a parameter that already holds a
        // body is sent as-is.
        if (RequestBody.class.isAssignableFrom(Utils.getRawType(type))) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // A @Streaming method gets the live body, which the caller must close; otherwise the
            // body is read fully into memory.
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? ResponseBodyIdentityConverter.INSTANCE : BufferingResponseConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        } else {
            if (this.optionalTypesEnabled) {
                try {
                    // Referencing the Unit class can throw NoClassDefFoundError when Kotlin is not
                    // on the classpath, which the catch below handles.
                    if (type == KotlinUnit.class) {
                        return UnitResponseConverter.INSTANCE;
                    }
                } catch (NoClassDefFoundError e) {
                    this.optionalTypesEnabled = false;
                }
            }
            return null;
        }
    }

    static final class BufferingResponseConverter implements Converter<ResponseBody, ResponseBody> {
        static final BufferingResponseConverter INSTANCE = new BufferingResponseConverter();

        BufferingResponseConverter() {
        }

        @Override
        public ResponseBody convert(ResponseBody responseBody) throws IOException {
            try {
                // The copy is produced before the finally block closes the original body, and that
                // close runs even when buffering throws.
                return Utils.buffer(responseBody);
            } finally {
                responseBody.close();
            }
        }
    }

    static final class RequestBodyIdentityConverter implements Converter<RequestBody, RequestBody> {
        static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        RequestBodyIdentityConverter() {
        }

        @Override
        public RequestBody convert(RequestBody body) throws IOException {
            return body;
        }
    }

    static final class ResponseBodyIdentityConverter implements Converter<ResponseBody, ResponseBody> {
        static final ResponseBodyIdentityConverter INSTANCE = new ResponseBodyIdentityConverter();

        ResponseBodyIdentityConverter() {
        }

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            return value;
        }
    }

    static final class ToStringConverter implements Converter<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        ToStringConverter() {
        }

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    static final class UnitResponseConverter implements Converter<ResponseBody, KotlinUnit> {
        static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

        UnitResponseConverter() {
        }

        @Override
        public KotlinUnit convert(ResponseBody value) {
            // The body is closed because nothing reads it, and the singleton Unit stands for the
            // empty result.
            value.close();
            return KotlinUnit.INSTANCE;
        }
    }

    static final class VoidResponseConverter implements Converter<ResponseBody, Void> {
        static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        VoidResponseConverter() {
        }

        @Override
        public Void convert(ResponseBody value) {
            value.close();
            return null;
        }
    }
}
