/*
 * Adapts a changed event into a call to MixerLayer.onChannelChanged, passing the owning layer, the
 * sender and the event arguments cast to ChangedEventArgs.
 */
package BelmeVia.ILil.BelmeVia.Ilii.adjustment;

import imaging.codec.engine.core.internal.shared.events.ChangedEventArgs;
import app.array2.Marker2;
import app.array2.TypedHandler;

final class MixerChangeListener extends TypedHandler {
    private MixerLayer owner;

    MixerChangeListener(MixerLayer mixerLayer) {
        this.owner = mixerLayer;
    }

    @Override
    public final void handle(Object obj, Marker2 marker2) {
        ChangedEventArgs args = (ChangedEventArgs) marker2;
        MixerLayer.onChannelChanged(this.owner, obj, args);
    }
}
