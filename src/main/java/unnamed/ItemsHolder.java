/*
 * AutoValue type that holds a list of log requests and is built through create. createAdapter
 * returns a serializer set to the default format with indented output.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class ItemsHolder {
    public abstract List<LogRequest> getItems();

    public static ItemsHolder create(List<LogRequest> items) {
        // AutoBatchedLogRequest stands for the class AutoValue generates from this one.
        return new AutoBatchedLogRequest(items);
    }

    public static Serializer createAdapter() {
        SerializerBuilder builder = new SerializerBuilder();
        builder.setFormat(OutputFormat.DEFAULT);
        builder.setIndented(true);
        return builder.build();
    }
}
