/*
 * Exposes a SourceProvider's content as a Response: readBody wraps getContent in a
 * ContentResponse, and getBody calls readBody and rethrows any IOException as an unchecked
 * WrappedIoException.
 */
package unnamed;

import java.io.IOException;

public class ContentBodyAdapter implements ASN1OctetStringParser {

    private SourceProvider source;

    ContentBodyAdapter(SourceProvider source) {
        this.source = source;
    }

    @Override
    public Response getBody() {
        try {
            return readBody();
        } catch (IOException e) {
            throw new WrappedIoException(e.getMessage(), e);
        }
    }

    @Override
    public Response readBody() throws IOException {
        return new ContentResponse(source.getContent(), false);
    }
}
