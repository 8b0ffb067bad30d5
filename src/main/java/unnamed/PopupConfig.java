package unnamed;

/**
 * Receives the entry picked in the home menu popup: its text and the menu page it opens.
 */
public interface PopupConfig {
    void onMenuSelected(String name, PopupHelper.MenuPosition position);
}
