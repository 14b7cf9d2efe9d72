/*
 * Keyed entry whose subclasses handle a sender and its typed data.
 */
package app.array2;

import image.png.util.KeyedItem;

/**
 * Base for typed handler entries.
 *
 */
public abstract class TypedHandler<T extends Marker2> extends KeyedItem {
    public abstract void handle(Object sender, T data);
}
