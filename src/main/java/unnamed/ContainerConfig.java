package unnamed;

/**
 * The configuration a property holder is made with.
 */
public class ContainerConfig {
}
