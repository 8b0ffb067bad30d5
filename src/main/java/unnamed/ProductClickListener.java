package unnamed;

/**
 * A tap on one bank product in BankProducts' list.
 */
public interface ProductClickListener {
    void onProductClick(BankProductDto product);
}
