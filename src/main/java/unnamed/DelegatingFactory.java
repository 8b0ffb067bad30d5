/*
 * Builds zh3 values as ListEntry objects that pair the fixed count with a new source taken from
 * the delegate.
 */
package unnamed;

import java.io.IOException;

public class DelegatingFactory implements lh3, Refreshable
{
    private final int count;
    private final SourceProvider delegate;

    DelegatingFactory(int count, SourceProvider delegate)
    {
        this.count = count;
        this.delegate = delegate;
    }

    @Override
    public zh3 createUnchecked() {
        try {
            return create();
        } catch (IOException e) {
            throw new WrappedIllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public zh3 create() throws IOException {
        return new ListEntry(count, delegate.createSource());
    }
}
