/*
 * Extends Component with reset() and isReset(), which reports the reset state.
 */
package unnamed;

public interface Resettable extends Component {
    boolean isReset();

    void reset();
}
