package unnamed;

public final class  ProviderHolder2 {
    private final static Listener defaultInstance = new SilentListener(null);
    /**
     * volatile so every thread reads the latest listener. It starts as defaultInstance.
     */
    private static volatile Listener currentInstance = defaultInstance;

    /**
     * Gets the current {@link Listener}.
     *
     * @return current listener.
     */
    public static Listener getCurrent() {
        return currentInstance;
    }
}
