/*
 * Stand-in for the SSP SDK's template store: the template JSON of a name, in the renderer
 * stand-in's format, or null for an unknown name. The template id and styles only pick among
 * variants the real SDK downloads; the store has one variant of each.
 */
package com.seldenix.ssp.ad.core.template;

import java.util.HashMap;
import java.util.Map;

public final class DexUtils {
    private static final DexUtils INSTANCE = new DexUtils();
    private final Map<String, String> templates = new HashMap<>();

    private DexUtils() {
        templates.put("template_splash", "{\"elements\":["
                + "{\"name\":\"mainImage\",\"type\":\"SafeImageView\"},"
                + "{\"name\":\"title\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"interaction\",\"type\":\"InteractionSwipeView\",\"hidden\":true},"
                + "{\"name\":\"cta\",\"type\":\"NormalCallToActionButton\"},"
                + "{\"name\":\"skip\",\"type\":\"CountDownSkipButton\",\"prefix\":\"跳过 \",\"durationMillis\":5000},"
                + "{\"name\":\"ad_logo\",\"type\":\"AdLogoView\"}],"
                + "\"click\":[\"adContainer\",\"cta\",\"skip\"]}");
        templates.put("template_interstitial", "{\"elements\":["
                + "{\"name\":\"video\",\"type\":\"VideoView\"},"
                + "{\"name\":\"countdown\",\"type\":\"CountDownTextView\",\"suffix\":\" 秒\",\"finishText\":\"即将关闭\",\"durationMillis\":5000},"
                + "{\"name\":\"mute\",\"type\":\"StateButton\",\"text\":\"有声\",\"selectedText\":\"静音\"},"
                + "{\"name\":\"title\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"sixElements\",\"type\":\"SixElementsColumnView\"},"
                + "{\"name\":\"ctaDownload\",\"type\":\"DownloadProgressCallToActionButton\"},"
                + "{\"name\":\"skip\",\"type\":\"NormalTextView\",\"text\":\"跳过\",\"hidden\":true},"
                + "{\"name\":\"close\",\"type\":\"NormalTextView\",\"text\":\"关闭\"},"
                + "{\"name\":\"ad_logo\",\"type\":\"AdLogoView\"}],"
                + "\"click\":[\"video\",\"mute\",\"ctaDownload\",\"skip\",\"close\"]}");
        templates.put("template_native_express", "{\"elements\":["
                + "{\"name\":\"title\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"desc\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"mainImage\",\"type\":\"SafeImageView\"},"
                + "{\"name\":\"video\",\"type\":\"VideoView\"},"
                + "{\"name\":\"mute\",\"type\":\"StateButton\",\"text\":\"有声\",\"selectedText\":\"静音\"},"
                + "{\"name\":\"interaction\",\"type\":\"InteractionShakeView\",\"hidden\":true},"
                + "{\"name\":\"sixElements\",\"type\":\"SixElementsTextView\"},"
                + "{\"name\":\"ctaDownload\",\"type\":\"DownloadCallToActionButton\"},"
                + "{\"name\":\"ad_logo\",\"type\":\"AdLogoView\"}],"
                + "\"click\":[\"adContainer\",\"video\",\"mute\",\"ctaDownload\"]}");
        templates.put("template_native_video", "{\"elements\":["
                + "{\"name\":\"video\",\"type\":\"VideoView\"},"
                + "{\"name\":\"mute\",\"type\":\"StateButton\",\"text\":\"有声\",\"selectedText\":\"静音\"}],"
                + "\"click\":[\"video\",\"mute\"]}");
        templates.put("template_native_video_ending_0", "{\"elements\":["
                + "{\"name\":\"appIcon\",\"type\":\"SafeImageView\"},"
                + "{\"name\":\"title\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"ctaDownload\",\"type\":\"DownloadProgressCallToActionButton\"},"
                + "{\"name\":\"ad_logo\",\"type\":\"AdLogoView\"}],"
                + "\"click\":[\"adContainer\",\"ctaDownload\"]}");
        templates.put("template_native_video_ending_1", "{\"elements\":["
                + "{\"name\":\"appIcon\",\"type\":\"SafeImageView\"},"
                + "{\"name\":\"title\",\"type\":\"NormalTextView\"},"
                + "{\"name\":\"cta\",\"type\":\"NormalCallToActionButton\"}],"
                + "\"click\":[\"adContainer\",\"cta\"]}");
    }

    public static DexUtils getInstance() {
        return INSTANCE;
    }

    public String getTemplate(String dir, String name, String templateId, Map styles) {
        return templates.get(name);
    }

    public String resolveTemplate(String dir, String name, String templateName, Map styles) {
        return templates.get(name);
    }
}
