/*
 * Adapts a changed event into a call to ChannelCurvesLayer.onChannelChanged, passing the owning layer, the
 * sender and the event arguments cast to TiledFilterStage.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import app.tile.filter.TiledFilterStage;
import app.array2.Marker2;
import app.array2.TypedHandler;

final class MixerChangeListener extends TypedHandler {
    private ChannelCurvesLayer owner;

    MixerChangeListener(ChannelCurvesLayer mixerLayer) {
        this.owner = mixerLayer;
    }

    @Override
    public final void handle(Object obj, Marker2 marker2) {
        TiledFilterStage args = (TiledFilterStage) marker2;
        ChannelCurvesLayer.onChannelChanged(this.owner, obj, args);
    }
}
