package features;

/**
 * One page of the landing pager: an intro page with a drawable (imageUrl null), or a feature of a
 * new install or update with an image URL (iconResId -1).
 */
public final class FeaturePage {
    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final int iconResId;

    public FeaturePage(String title, String subtitle, String imageUrl, int iconResId) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.iconResId = iconResId;
    }
}
