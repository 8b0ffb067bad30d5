package unnamed;

/**
 * Receives a tapped row as two strings (the row's value and a second value or type); the second
 * method is the card's other action.
 */
public interface AccountClickListener {
    void onAccountSelected(String value, String type);
    void onAccountClick(String value, String type);
}
