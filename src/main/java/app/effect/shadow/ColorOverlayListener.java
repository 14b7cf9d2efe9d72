/*
 * A handler list for one ColorOverlay; its constructor routes that overlay's notifications through
 * a CompositeListener over this list.
 */
package app.effect.shadow;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class ColorOverlayListener extends ElementList<TypedHandler> {
    private ColorOverlay node;

    ColorOverlayListener(ColorOverlay shape) {
        super();
        this.node = shape;
        this.node.listener = new CompositeListener(this);
    }
}
