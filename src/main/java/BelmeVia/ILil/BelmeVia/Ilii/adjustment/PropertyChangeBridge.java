/*
 * Forwards each dispatched value to its HueSaturationAdjustmentLayer's onChannelChanged, passing
 * the marker as a TiledFilterStage.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.tile.filter.TiledFilterStage;
import app.array2.Marker2;
import app.array2.TypedHandler;

final class PropertyChangeBridge extends TypedHandler {
    private HueSaturationAdjustmentLayer owner;
    PropertyChangeBridge(HueSaturationAdjustmentLayer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handle(Object value, Marker2 marker) {
        // The cast throws ClassCastException if the marker is not a TiledFilterStage.
        TiledFilterStage context = (TiledFilterStage) marker;

        HueSaturationAdjustmentLayer.onChannelChanged(this.owner, value, context);
    }
}
