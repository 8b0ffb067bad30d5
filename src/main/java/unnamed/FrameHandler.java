/*
 * Contract pairing a boolean check and a read over a FrameSource, both throwing IOException.
 */
package unnamed;

import java.io.IOException;

public interface FrameHandler {

    boolean accept(FrameSource source) throws IOException;

    void read(FrameSource source) throws IOException;
}
