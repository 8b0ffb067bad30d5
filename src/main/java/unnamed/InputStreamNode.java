/*
 * Presents a ContentStream both as an InputStream and as a node. readNode reads it with
 * toByteArray into a new ByteArrayNode, and toNode does the same but rethrows an IOException as
 * WrappedIllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamNode
    implements InputStreamSource
{
    private ContentStream source;

    InputStreamNode(ContentStream source)
    {
        this.source = source;
    }

    @Override
    public InputStream getStream()
    {
        return source;
    }

    @Override
    public ASN1Primitive toNode()
    {
        try
        {
            return readNode();
        }
        catch (IOException e)
        {
            throw new WrappedIllegalStateException("IOException converting stream to byte array: " + e.getMessage(), e);
        }
    }

    @Override
    public ASN1Primitive readNode() throws IOException
    {
        return new ByteArrayNode(source.toByteArray());
    }
}
