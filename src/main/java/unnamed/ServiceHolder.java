/*
 * Supplies one Service through a provider that wraps ServiceFactory and passes through
 * Providers.cache. isEnabled asks the shared static instance whether that service is active.
 */
package unnamed;

public final class ServiceHolder implements Provider<Service> {

    private final static ServiceHolder INSTANCE = new ServiceHolder();

    private final Provider<Service> provider;

    public ServiceHolder() {
        Provider<Service> serviceProvider = Providers.wrap(new ServiceFactory());
        provider = Providers.cache(serviceProvider);
    }   

    public static boolean isEnabled(){
        // Uses the class-wide INSTANCE, not any separately constructed holder.
        return INSTANCE
                .get()
                .isActive();
    }

    @Override
    public final Service get() {
        return provider.get();
    }
}
