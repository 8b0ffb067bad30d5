package unnamed;

/**
 * 资源：由 ResourceLoader 加载
 */
public interface Resource {
}
