/*
 * A handler list for one FillEffect; its constructor sets that effect's listener field to a
 * CompositeHandler over this list.
 */
package app.effect.shadow;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class StrokeListener extends ElementList<TypedHandler> {
    private FillEffect effect;

    StrokeListener(FillEffect shape) {
        super();
        this.effect = shape;
        this.effect.listener = new CompositeHandler(this);
    }
}
