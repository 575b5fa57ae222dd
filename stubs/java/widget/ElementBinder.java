package widget;

import listener.ElementData;

/** Stand-in for the template SDK's interface of elements that show the six elements. */
public interface ElementBinder {
    void bind(ElementData data);
}
