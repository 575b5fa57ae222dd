/*
 * Parses a JSON description of a rectangular area in logical screen pixels, together with the
 * screen size and a safe-area box, and maps that area onto a view of real pixel size. parse
 * returns null unless the object has exactly the known keys, every numeric field is a finite
 * number, and the area keeps roughly 4:3 and lies inside the safe area. A layout built by parse
 * therefore always meets these bounds. isSameLayout and isNewerThan compare two parsed layouts,
 * and mapToRect turns one into an integer PixelRect.
 */
package com.FenroTix.io.appsetup;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public final class ScreenLayout {
    /**
     * This is the exact key set that parse demands; one extra or one missing key makes it return
     * null.
     */
    public static final Set<String> KNOWN_KEYS = UniqueSets.of(new String[] {
        "coordinateSpace",
        "left",
        "top",
        "width",
        "height",
        "screenWidth",
        "screenHeight",
        "safeLeft",
        "safeTop",
        "safeRight",
        "safeBottom",
        "revision"
    });

    public final double left;
    public final double top;
    public final double width;
    public final double height;
    public final double screenWidth;
    public final double screenHeight;
    public final double safeLeft;
    public final double safeTop;
    public final double safeRight;
    public final double safeBottom;
    public final long revision;

    public ScreenLayout(
        double left,
        double top,
        double width,
        double height,
        double screenWidth,
        double screenHeight,
        double safeLeft,
        double safeTop,
        double safeRight,
        double safeBottom,
        long revision
    ) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.safeLeft = safeLeft;
        this.safeTop = safeTop;
        this.safeRight = safeRight;
        this.safeBottom = safeBottom;
        this.revision = revision;
    }

    public static ScreenLayout parse(JSONObject body) {
        // Set.equals compares contents, so key order does not matter, but any additional field
        // rejects the whole body.
        if (body == null || !KNOWN_KEYS.equals(body.keySet())) return null;
        if (!"SCREEN_LOGICAL_PX".equals(
            body.getString("coordinateSpace")
        )) return null;
        for (String key : new String[] {
            "left", "top", "width", "height", "screenWidth", "screenHeight",
            "safeLeft", "safeTop", "safeRight", "safeBottom", "revision"}) {
            // Each value must already be a JSON number; a numeric string fails this instanceof
            // check.
            if (!body.containsKey(key) || !(body.get(key) instanceof Number)) return null;
        }
        double left = body.getDoubleValue("left");
        double top = body.getDoubleValue("top");
        double width = body.getDoubleValue("width");
        double height = body.getDoubleValue("height");
        double screenWidth = body.getDoubleValue("screenWidth");
        double screenHeight = body.getDoubleValue("screenHeight");
        double safeLeft = body.getDoubleValue("safeLeft");
        double safeTop = body.getDoubleValue("safeTop");
        double safeRight = body.getDoubleValue("safeRight");
        double safeBottom = body.getDoubleValue("safeBottom");
        long revision = body.getLongValue("revision");
        if (!allFinite(
            left,
            top,
            width,
            height,
            screenWidth,
            screenHeight,
            safeLeft,
            safeTop,
            safeRight,
            safeBottom
        )) return null;
        if (
            screenWidth <= 0
                || screenHeight <= 0
                || screenWidth > 10_000
                || screenHeight > 10_000
        ) return null;
        // A width of at least 1 also keeps the ratio check below from dividing by zero. For
        // example, width 400 with height 300 gives 0.75 and passes, while height 315 gives 0.7875,
        // which is 0.0375 off, and fails.
        if (width < 1 || height < 1 || revision <= 0) return null;
        // The area must keep a 4:3 aspect ratio within a small tolerance.
        if (Math.abs(height / width - 3d / 4d) > 0.03) return null;
        if (safeLeft < 0 || safeTop < 0) return null;
        // The 0.01 tolerance here and in the checks below absorbs floating-point rounding; for
        // example, safeRight 1080.005 passes on a 1080-wide screen.
        if (safeRight > screenWidth + 0.01 || safeBottom > screenHeight + 0.01) {
            return null;
        }
        // This guarantees a non-empty safe box for the containment checks that follow.
        if (safeRight <= safeLeft || safeBottom <= safeTop) return null;
        // Together with the three checks below, this requires the whole area to lie inside the
        // safe box, with each edge allowed an overhang of up to 0.01.
        if (left < safeLeft - 0.01) return null;
        if (top < safeTop - 0.01) return null;
        if (left + width > safeRight + 0.01) return null;
        if (top + height > safeBottom + 0.01) return null;
        return new ScreenLayout(
            left,
            top,
            width,
            height,
            screenWidth,
            screenHeight,
            safeLeft,
            safeTop,
            safeRight,
            safeBottom,
            revision
        );
    }

    /**
     * Double.isFinite is false for NaN and for both infinities, so one such value fails the whole
     * call; an empty argument list returns true.
     */
    public static boolean allFinite(double... values) {
        for (double value : values) {
            if (!Double.isFinite(value)) return false;
        }
        return true;
    }

    public boolean isSameLayout(ScreenLayout other) {
        // Only the size fields are compared, within 0.01 each; position, safe area and revision
        // are ignored, so an area moved to a new position but kept the same size counts as the
        // same layout.
        return other != null
            && Math.abs(width - other.width) <= 0.01
            && Math.abs(height - other.height) <= 0.01
            && Math.abs(screenWidth - other.screenWidth) <= 0.01
            && Math.abs(screenHeight - other.screenHeight) <= 0.01;
    }

    public boolean isNewerThan(ScreenLayout other) {
        // A null other counts as older, so any layout is newer than no layout.
        return other == null || revision > other.revision;
    }

    /** Scales the logical area to a view of the given pixel size; null if it does not fit. */
    public PixelRect mapToRect(int width, int height) {
        // Scale factors are taken per axis, from the logical screen size to the requested pixel
        // size; for a layout built by parse both screen sizes are positive.
        if (width <= 0 || height <= 0) return null;
        double scaleX = width / screenWidth;
        double scaleY = height / screenHeight;
        // The two scales must agree within 8% of the larger one, which refuses views whose aspect
        // differs from the logical screen. A 360x640 screen mapped into 1080x1920 gives scales 3
        // and 3 and passes; mapped into 1080x1600 it gives 3 and 2.5, a gap of about 16.7%, and
        // fails.
        if (Math.abs(scaleX - scaleY) / Math.max(scaleX, scaleY) > 0.08) {
            return null;
        }
        // Each value is rounded on its own, so the rounded right or bottom edge can drift by a
        // pixel; the bounds check below rejects any rectangle that spills outside the view.
        int left = (int) Math.round(this.left * scaleX);
        int top = (int) Math.round(this.top * scaleY);
        int rectWidth = (int) Math.round(this.width * scaleX);
        int rectHeight = (int) Math.round(this.height * scaleY);
        if (
            rectWidth <= 0
                || rectHeight <= 0
                || left < 0
                || top < 0
                || left + rectWidth > width
                || top + rectHeight > height
        ) return null;
        return new PixelRect(left, top, rectWidth, rectHeight);
    }

    public static final class PixelRect {
        public final int x;
        public final int y;
        public final int width;
        public final int height;

        public PixelRect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}
