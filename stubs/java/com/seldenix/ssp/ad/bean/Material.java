/*
 * Stand-in for the SSP SDK's ad material: the texts, links and app facts of one ad.
 */
package com.seldenix.ssp.ad.bean;

import java.util.List;

public class Material {
    public String materialId = "";
    public String title = "";
    public String description = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String appName = "";
    public String appVersion = "";
    public String developer = "";
    public String privacyUrl = "";
    public String permissionUrl = "";
    public String functionUrl = "";
    public String videoUrl = "";
    public String source = "";
    public String buttonText = "";
    public String packageName = "";
    public List imageList;

    public String getMaterialId() {
        return materialId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getSource() {
        return source;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPackageName() {
        return packageName;
    }

    public List getImageList() {
        return imageList;
    }
}
