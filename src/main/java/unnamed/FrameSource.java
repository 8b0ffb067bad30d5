package unnamed;

/**
 * A source of frames for a FrameHandler.
 */
public interface FrameSource {
}
