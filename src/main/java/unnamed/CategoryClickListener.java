package unnamed;

/**
 * Receives the tapped biller category: its name and a second value (the adapters pass an empty
 * string).
 */
public interface CategoryClickListener {
    void onCategorySelected(String name, String value);
}
