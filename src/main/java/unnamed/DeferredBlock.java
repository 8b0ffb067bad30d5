/*
 * Defers an ASN.1 primitive: each resolve passes the stored flag and count to source.c and returns
 * the result, with nothing cached between calls.
 */
package unnamed;

import java.io.IOException;

public class DeferredBlock implements ASN1Encodable, Refreshable {
    private boolean flag;
    private int count;
    private SourceProvider source;

    DeferredBlock(boolean flag, int count, SourceProvider source) {
        this.flag = flag;
        this.count = count;
        this.source = source;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        try {
            return resolve();
        } catch (IOException e) {
            // toASN1Primitive cannot throw IOException, so the failure is rethrown unchecked,
            // keeping only its message.
            throw new WrappedIllegalStateException(e.getMessage());
        }
    }

    @Override
    public ASN1Primitive resolve() throws IOException {
        return source.c(flag, count);
    }
}
