package unnamed;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.support.HttpRequestWrapper;

import java.io.IOException;
import java.net.URI;

/**
 * Sends each request to the server named by the system property "cedge.server" (scheme://host[:port], e.g. a
 * stand-in server on this machine) instead of the host in the URL; path and query stay. Without the property
 * requests go where their URL says.
 */
public class RequestInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(final HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        final URI uri = URI.create(rewrite(request.getURI().toString()));
        return execution.execute(new HttpRequestWrapper(request) {
            @Override
            public URI getURI() {
                return uri;
            }
        }, body);
    }

    /** The URL with scheme://host[:port] replaced by the "cedge.server" setting, if set. */
    public static String rewrite(String url) {
        String server = System.getProperty("cedge.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : start + 3;
        while (end >= 0 && end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        int path = end < 0 || end >= url.length() ? -1 : end;
        return server + (path < 0 ? "" : url.substring(path)).replace(" ", "%20");
    }
}
