/*
 * A TypedHandler list bound to one ArchiveIndex; constructing it installs a WriterListener built
 * over this list as the index's writerListener.
 */
package app.stream;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class WriterWiring extends ElementList<TypedHandler> {
    private ArchiveIndex context;
    WriterWiring (ArchiveIndex archiveIndex) {
        super();
        this.context = archiveIndex;
        this.context.writerListener = new WriterListener(this);
    }
}
