package unnamed;

/** Whether the service flag is on. */
public interface Service {

    boolean isActive();
}
