/*
 * A TypedHandler list bound to one ArchiveIndex; constructing it installs a FlushListener built
 * over this list as the index's flushListener.
 */
package app.stream;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class FlushWiring extends ElementList<TypedHandler> {
    private ArchiveIndex context;
    FlushWiring (ArchiveIndex archiveIndex) {
        super();
        this.context = archiveIndex;
        this.context.flushListener = new FlushListener(this);
    }
}
