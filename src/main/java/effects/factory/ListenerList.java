/*
 * Listener list that keeps the EffectSet it belongs to, so that dispatching can lock on that set's
 * list.
 */
package effects.factory;

import app.array2.TypedHandler;
import app.graphics.shape.ArcShape;
import image.png.util.ElementList;

final class ListenerList extends ElementList<TypedHandler<ArcShape>> {

    final EffectSet owner;

    ListenerList(EffectSet owner) {
        this.owner = owner;
        new ListenerDispatcher(this);
    }

}
