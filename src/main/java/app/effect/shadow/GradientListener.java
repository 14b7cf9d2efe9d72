/*
 * Observer on a GradientStopImpl's facade; every event it handles makes the owner write its fields
 * back into its descriptor.
 */
package app.effect.shadow;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class GradientListener extends TypedHandler {

    private GradientStopImpl owner;

    GradientListener(GradientStopImpl gradientStopImpl) {
        this.owner = gradientStopImpl;
    }

    @Override
    public final void handle(Object object, Marker2 args) {
        this.owner.apply();
    }
}
