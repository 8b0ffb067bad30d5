package unnamed;

/**
 * The settings of a property holder.
 */
public class Settings2 {
}
