/*
 * w31 subclass always built with the string "unmonitored", whatever name is passed in.
 */
package unnamed;

import java.util.List;

final class UnmonitoredFunction extends w31 {

    UnmonitoredFunction(ak1 logger, String name) {
        super("unmonitored");
    }

    // Returns itself whatever the arguments
    @Override
    public final d41 c(z81 bgn, List<d41> val) {
        return this;
    }
}
