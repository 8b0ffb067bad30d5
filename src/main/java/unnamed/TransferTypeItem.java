package unnamed;

/**
 * One entry of a transfer-type or sheet menu: an id letter, the title the tap handler compares
 * and an icon.
 */
public class TransferTypeItem {
    private final String id;
    private final String title;
    private final int icon;

    public TransferTypeItem(String id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public TransferTypeItem(String title, int icon) {
        this(title, title, icon);
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public int getIcon() { return icon; }
}
