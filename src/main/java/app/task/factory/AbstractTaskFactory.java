/*
 * Joins a kind and size with a ValueNode writer source: the constructor fixes a ColorFormat, and
 * loadAsync wraps a fresh copier from the subclass in a writer, then rewinds that writer before
 * returning it.
 */
package app.task.factory;

import app.codec.reader.AsyncTileFetcher;
import app.codec.reader.ColorFormat;
import app.codec.reader.PixelCopier;
import app.codec.reader.SeekableSource;
import app.codec.reader.ValueNode;
import app.array2.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;

abstract class AbstractTaskFactory implements AsyncTileFetcher {
    private final ColorFormat config;
    private final ValueNode factory;

    protected AbstractTaskFactory(short kind, int size, ValueNode source) {
        // Compression is read from the source only once, so ChannelOneFactory with kind 3 and size
        // 8 yields ColorFormat(3, 1, 8).
        config = new ColorFormat(kind, source.getCompression(), size);
        factory = source;
    }

    protected abstract PixelCopier createTask(TextLayout2 layout);

    @Override
    public SeekableSource loadAsync(SubStream stream, long offset, PsdHeader header, TextLayout2 layout) {
        SeekableSource writer = factory.create(stream, offset, header, createTask(layout));
        try {
            // No writer reaches the caller without being rewound; a writer that is not Disposable
            // is simply dropped before the rethrow.
            writer.rewind();
            return writer;
        } catch (Throwable e) {
            // release the writer if it cannot be prepared, then propagate the failure
            Disposable disposable = TypeUtil.tryCast(writer, Disposable.class);
            if (disposable != null) {
                disposable.dispose();
            }
            throw e;
        }
    }

    @Override
    public ColorFormat getKey() {
        return config;
    }
}
