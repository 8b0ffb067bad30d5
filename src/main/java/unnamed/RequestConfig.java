/*
 * Holds a Transport, Options, Locale and RequestDelegate in final fields. The public constructor
 * leaves the locale and the delegate null. withDelegate returns this object for the same delegate
 * instance; otherwise it builds a new config that copies the other three fields.
 */
package unnamed;

import java.util.Locale;

public class RequestConfig {
    private final RequestDelegate delegate;
    private final Options options;
    private final Transport transport;
    private final Locale locale;

    public RequestConfig(Transport transport, Options options) {
        this.transport = transport;
        this.options = options;
        locale = null;
        delegate = null;
    }

    public Options getOptions() {
        return options;
    }

    public Transport getTransport() {
        return transport;
    }

    public RequestConfig withDelegate(RequestDelegate newSerializers) {
        // The test is identity (==), so an equal but distinct delegate still produces a new
        // object.
        if (newSerializers == this.delegate) return this;
        return new RequestConfig(transport, options,
                locale, newSerializers);
    }

    RequestConfig(Transport transport, Options options, Locale locale, RequestDelegate delegate) {
        this.transport = transport;
        this.options = options;
        this.locale = locale;
        this.delegate = delegate;
    }
}
