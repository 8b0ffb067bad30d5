package unnamed;

final class CoreCountSupplier extends LambdaBase<Integer> implements ResultProvider<Integer> {
    public static final CoreCountSupplier INSTANCE = new CoreCountSupplier();

    CoreCountSupplier() {
        super(0);
    }

    @Override
    public final Integer getResult() {
        // Processors available to the VM, possibly fewer than the device has.
        return Runtime.getRuntime().availableProcessors();
    }
}
