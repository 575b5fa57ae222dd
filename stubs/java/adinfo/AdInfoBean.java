/*
 * Stand-in for the SSP SDK's public summary of a loaded ad.
 */
package adinfo;

public class AdInfoBean {
    public final String slotId;
    public final String materialId;
    public final String title;
    public final String description;
    public final String adKey;
    public final String iconUrl;
    public final String imageUrl;

    public AdInfoBean(String slotId, String materialId, String title, String description, String adKey, String iconUrl, String imageUrl) {
        this.slotId = slotId;
        this.materialId = materialId;
        this.title = title;
        this.description = description;
        this.adKey = adKey;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }
}
