package unnamed;

/**
 * One page of the landing page's banner pager: a title (string resource), its text and an image.
 */
public class BannerItem {
    private final int title;
    private final String description;
    private final int imageResId;

    public BannerItem(int title, String description, int imageResId) {
        this.title = title;
        this.description = description;
        this.imageResId = imageResId;
    }

    public int getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResId() {
        return imageResId;
    }
}
