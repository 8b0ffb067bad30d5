package unnamed;

/**
 * The body built for a bean type, which TypeInterceptor's last hook may replace.
 */
public interface BeanBody {
}
