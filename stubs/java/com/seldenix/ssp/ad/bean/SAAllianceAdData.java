/*
 * Stand-in for the SSP SDK's data of one loaded ad: material, price, render and video settings.
 */
package com.seldenix.ssp.ad.bean;

public class SAAllianceAdData {
    public static class Shake {
        public int status;

        public int getStatus() {
            return status;
        }
    }

    public static class Interaction {
        public Shake shake;

        public Shake getShake() {
            return shake;
        }
    }

    public static class VideoInfo {
        public int durationSeconds;
        /** 1: the video closes the ad when it ends and its end card has shown. */
        public int type;

        public int getDurationSeconds() {
            return durationSeconds;
        }

        public int getType() {
            return type;
        }
    }

    public Material material;
    public String ecpm = "";
    public long renderTimeout;
    public Interaction interaction;
    public int clickMode;
    public String templateId = "";
    public VideoInfo videoInfo;
    /** 2 is landscape. */
    public int orientation;
    public String templateType = "";
    public String templateName = "";

    public Material getMaterial() {
        return material;
    }

    public String getEcpm() {
        return ecpm;
    }

    public long getRenderTimeout() {
        return renderTimeout;
    }

    public Interaction getInteraction() {
        return interaction;
    }

    public int getClickMode() {
        return clickMode;
    }

    public String getTemplateId() {
        return templateId;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTemplateName() {
        return templateName;
    }
}
