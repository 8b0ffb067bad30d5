package unnamed;

/**
 * The context handed through a text filter and its item counter.
 */
public class Context2 {
}
