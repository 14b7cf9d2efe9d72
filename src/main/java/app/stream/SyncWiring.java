/*
 * A TypedHandler list bound to one ArchiveIndex; constructing it installs a BroadcastListener
 * built over this list as the index's broadcastListener.
 */
package app.stream;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class SyncWiring extends ElementList<TypedHandler> {
    private ArchiveIndex context;
    SyncWiring (ArchiveIndex archiveIndex) {
        super();
        this.context = archiveIndex;
        this.context.broadcastListener = new BroadcastListener(this);
    }
}
