/*
 * Stand-in for the template SDK's geometry helper: a point of a view, in screen coordinates.
 */
package geometry;

import android.view.View;

public final class DimensionUtils {
    /** point is in the view's own pixels; the result goes into out, or a new array when out is null. */
    public static int[] getScreenPoint(View view, int[] point, int[] out) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] result = out != null ? out : new int[2];
        result[0] = location[0] + point[0];
        result[1] = location[1] + point[1];
        return result;
    }
}
