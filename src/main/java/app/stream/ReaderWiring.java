/*
 * A TypedHandler list bound to one ArchiveIndex; constructing it installs a ReaderListener built
 * over this list as the index's readerListener.
 */
package app.stream;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class ReaderWiring extends ElementList<TypedHandler> {
    private ArchiveIndex context;
    ReaderWiring (ArchiveIndex archiveIndex) {
        super();
        this.context = archiveIndex;
        this.context.readerListener = new ReaderListener(this);
    }
}
