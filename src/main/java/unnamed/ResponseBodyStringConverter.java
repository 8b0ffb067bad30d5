/*
 * Stateless converter that reads an OkHttp ResponseBody into a String with string(), which
 * consumes and closes the body.
 */
package unnamed;

import okhttp3.ResponseBody;

import java.io.IOException;

final class ResponseBodyStringConverter implements Converter<ResponseBody, String> {
    static final ResponseBodyStringConverter INSTANCE = new ResponseBodyStringConverter();

    @Override
    public String convert(ResponseBody responseBody) throws IOException {
        return responseBody.string();
    }
}
