/*
 * Stand-in for the template SDK's interface of elements that the renderer updates with the show
 * time.
 */
package com.raldador.templatesdk.re.core;

public interface Updatable {
    void update(Object state);
}
