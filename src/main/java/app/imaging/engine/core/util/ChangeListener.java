/*
 * Handler told when a named property of a sender changes; the event carries the property name.
 */
package app.imaging.engine.core.util;

import image.png.util.KeyedItem;
import image.png.util.ParseError;

public abstract class ChangeListener extends KeyedItem {
    public abstract void encode(Object sender, ParseError e);
}
