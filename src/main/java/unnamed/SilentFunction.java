/*
 * Passes "silent" to the superclass; c ignores its context and arguments, returning this instance.
 */
package unnamed;

import java.util.List;

final class SilentFunction extends w31 {

    SilentFunction(ak1 _logger, String s) {
        super("silent");
    }

    @Override
    public final d41 c(z81 context, List<d41> args) {
        return this;
    }

}
