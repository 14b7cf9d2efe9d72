/*
 * Adapts an XmpTreeBuilder to a writer's handler list by casting each handled event to PathRecord
 * and passing it on.
 */
package app.image.event;

import app.array2.Marker2;
import app.array2.TypedHandler;
import app.psd.document.PathRecord;
import app.xmp.builder.XmpTreeBuilder;

final class EventForwarder extends TypedHandler {
    private XmpTreeBuilder target;

    EventForwarder(XmpTreeBuilder listener) {
        this.target = listener;
    }

    @Override
    public final void handle(Object obj, Marker2 event) {
        // An event that is not a PathRecord throws ClassCastException here; the source object is
        // ignored.
        PathRecord recordEvent = (PathRecord)event;
        this.target.applyPaths(recordEvent);
    }
}
