package unnamed;

/**
 * One menu entry (dashboard tile, service grid row, biller category): its label, its icon, the key
 * the menus sort by, and for the bill-pay menu the kind of payment it opens. Menus store lists of
 * it as Gson JSON.
 */
public class MenuItem2 {
    private String sortKey;
    private String title;
    private int icon;
    private String type;

    public MenuItem2() {
    }

    public MenuItem2(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public MenuItem2(String title, String sortKey) {
        this.title = title;
        this.sortKey = sortKey;
    }

    public MenuItem2(String sortKey, String title, int icon) {
        this.sortKey = sortKey;
        this.title = title;
        this.icon = icon;
    }

    public MenuItem2(String sortKey, String title, int icon, String type) {
        this.sortKey = sortKey;
        this.title = title;
        this.icon = icon;
        this.type = type;
    }

    public String getSortKey() { return sortKey; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public int getIcon() { return icon; }

    public String getType() { return type; }
}
