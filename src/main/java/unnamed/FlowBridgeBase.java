package unnamed;

/**
 * Base of the bridges between results and futures.
 */
public class FlowBridgeBase {
}
