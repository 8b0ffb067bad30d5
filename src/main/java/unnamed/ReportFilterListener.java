package unnamed;

/**
 * Receives the option picked in a selection dialog, with the dialog's title.
 */
public interface ReportFilterListener {
    void onFilterSelected(String type, String range);
}
