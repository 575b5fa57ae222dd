package com.raldador.templatesdk.re.core;

/** Stand-in for the template SDK's interface of elements that the renderer updates with the show time. */
public interface Updatable {
    void update(Object state);
}
