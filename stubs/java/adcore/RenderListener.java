/*
 * Stand-in for the renderer's event listener: events that the renderer itself raises, such as an
 * element's own action.
 */
package adcore;

import android.os.Bundle;

public interface RenderListener {
    void onRenderEvent(String category, String event, Bundle data);
}
