/*
 * Multicast event holding changed-event handlers for a ChannelResource; ChildLayerDispatcher walks
 * its handlers collection to pass events on.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import imaging.codec.engine.core.delegates.MulticastEvent;
import imaging.codec.engine.core.internal.shared.events.ChangedEventArgs;
import app.array2.TypedHandler;

final class LayerListenerHolder extends MulticastEvent<TypedHandler<ChangedEventArgs>> {
    private ChannelResource layerOwner;

    LayerListenerHolder(ChannelResource channelResource) {
        this.layerOwner = channelResource;
        new ChildLayerDispatcher(this);
    }
}
