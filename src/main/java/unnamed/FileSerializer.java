/*
 * Jackson serializer that writes a File as a JSON string holding its absolute path.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.File;
import java.io.IOException;

public class FileSerializer
  extends StdSerializer<File>
{
  public FileSerializer() {
    super(File.class);
  }
  
  @Override
  public void serialize(File value, JsonGenerator generator, SerializerProvider provider)
    throws IOException
  {
    // A relative File is resolved against the current working directory, so its output depends on
    // where the process runs.
    generator.writeString(value.getAbsolutePath());
  }
}
