/*
 * Observer that GradientItem registers on its facade; every event, whatever its sender or
 * arguments, calls the owner's apply.
 */
package app.effect.shadow;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ItemListener extends TypedHandler {

    private GradientItem owner;

    ItemListener(GradientItem gradientItem) {
        this.owner = gradientItem;
    }

    @Override
    public final void handle(Object object, Marker2 args) {
        this.owner.apply();
    }
}
