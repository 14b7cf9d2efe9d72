/*
 * Handler that forwards each event to PsdLayer.onLayerInfoChanged for its owner, passing the source
 * on unchanged.
 */
package app.metrics;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.graphics.shape.ArcShape;

final class ResourceAdapter extends TypedHandler {
    private PsdLayer owner;

    ResourceAdapter(PsdLayer owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object source, Marker2 marker) {
        // The marker must be an ArcShape; any other Marker2 makes this cast throw
        // ClassCastException.
        ArcShape lineInfo = (ArcShape) marker;

        PsdLayer.onLayerInfoChanged(this.owner, source, lineInfo);
    }
}
