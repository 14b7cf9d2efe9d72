/*
 * Multicast event holding changed-event handlers for a ChannelResource; ChildLayerDispatcher walks
 * its items collection to pass events on.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import image.png.util.ElementList;
import app.tile.filter.TiledFilterStage;
import app.array2.TypedHandler;

final class LayerListenerHolder extends ElementList<TypedHandler<TiledFilterStage>> {
    private ChannelResource layerOwner;

    LayerListenerHolder(ChannelResource channelResource) {
        this.layerOwner = channelResource;
        new ChildLayerDispatcher(this);
    }
}
