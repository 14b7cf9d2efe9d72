/*
 * Element callback used by ArrayOps.forEachElement, where acceptElement forwards each element to
 * the subclass's handleElement.
 */
package app.geometry;

import app.arrays.JavaType;

public abstract class ElementConsumer<T> extends JavaType<T> {

    public void acceptElement(Object e) {
        handleElement(e);
    }

    public abstract void handleElement(Object e);
}
