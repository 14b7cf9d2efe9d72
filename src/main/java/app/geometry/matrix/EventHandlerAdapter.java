/*
 * Forwards each handled event to FieldAppearance.markFontChanged along with its owner.
 */
package app.geometry.matrix;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class EventHandlerAdapter extends TypedHandler {

    private FieldAppearance owner;

    EventHandlerAdapter(FieldAppearance owner)   {
        this.owner = owner;
    }

    @Override
    public final String getKey()
    {
        // The identity hash ties each key to this adapter instance rather than to the owner.
        return System.identityHashCode(this) +"Aspose.Imaging.FileFormats.Psd.Layers.TypeTool6ResourceProcessor.OnUpdate(System.Object,System.EventArgs)";
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        FieldAppearance.markFontChanged(owner, sender , e);
    }

}
