/*
 * Forwards a resource, cast to PathRecord, to every handler of its ShapeCacheEntry in list order;
 * a resource that is not a PathRecord fails the cast.
 */
package app.psd.document;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class ResourceVisitor extends TypedHandler {

    private ShapeCacheEntry     entry;

    ResourceVisitor(ShapeCacheEntry e) {
        super();
        entry = e;
    }

    @Override
    public final void handle(Object owner, Marker2 resource) {
        PathRecord rec = (PathRecord) resource;

        for (TypedHandler h : entry.items) {
            h.handle(owner, rec);
        }
    }
}
