/*
 * Writes a ByteBuffer as JSON binary data. It takes the bytes straight from the backing array when
 * there is one, and otherwise streams them from a read-only view.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferSerializer extends StdSerializer<ByteBuffer>
{
    public ByteBufferSerializer() { super(ByteBuffer.class); }

    @Override
    public void serialize(ByteBuffer value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        if (value.hasArray()) { // heap buffer: use array directly
            int ptr = value.position();
            // arrayOffset is added because the buffer's index 0 need not be the array's index 0;
            // for example, offset 4, position 2 and limit 10 write 8 bytes starting at array index
            // 6.
            g.writeBinary(value.array(), value.arrayOffset()+ptr, value.limit()-ptr);
            return;
        }
        // Otherwise no direct array access: stream from a read-only copy
        ByteBuffer copy = value.asReadOnlyBuffer();
        if (copy.position() > 0) {
            ((Buffer) copy).rewind();
        }
        InputStream in = new ByteBufferInputStream(copy);
        g.writeBinary(in, copy.remaining());
        in.close();
    }    
}
