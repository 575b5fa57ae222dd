/*
 * Stand-in for the template SDK's interface of elements that show the six elements.
 */
package widget;

import listener.ElementData;

public interface ElementBinder {
    void bind(ElementData data);
}
