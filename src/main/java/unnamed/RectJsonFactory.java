/*
 * Turns a rect given in pixels into a JSON object whose x, y, width and height are each divided by
 * the system display density.
 */
package unnamed;

import android.content.res.Resources;

import org.json.JSONObject;

/**
 * Builds the view-state JSON of OMID: a rect in density-independent pixels.
 */
public final class RectJsonFactory {

    private RectJsonFactory() {
    }

    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        OmidJsonUtils.put(rect, "x", toDp(x));
        OmidJsonUtils.put(rect, "y", toDp(y));
        OmidJsonUtils.put(rect, "width", toDp(width));
        OmidJsonUtils.put(rect, "height", toDp(height));
        return rect;
    }

    /**
     * With density 2.0, 300 px becomes 150.0; a density of zero or less leaves the pixel value
     * unchanged rather than dividing by it.
     */
    private static float toDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return density <= 0 ? px : px / density;
    }
}
