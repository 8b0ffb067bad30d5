/*
 * A data source and resource handle that reports a size and opens an InputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource2 extends DataSource, ResourceHandle
{
	int size ();

	InputStream openStream () throws IOException;
}
