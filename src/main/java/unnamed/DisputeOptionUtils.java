package unnamed;

import com.rensanor.ostabase.base.model.FastagDisputeOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispute options as the option dialog lists them.
 */
public class DisputeOptionUtils {

    /** The names of the options, in their order (a picked index points back into the list). */
    public static List<String> toOptionList(List<FastagDisputeOptions> options) {
        List<String> names = new ArrayList<>();
        if (options != null) {
            for (FastagDisputeOptions option : options) {
                names.add(option.getDisputeName());
            }
        }
        return names;
    }
}
