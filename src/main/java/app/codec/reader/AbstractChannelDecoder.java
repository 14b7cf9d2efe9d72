/*
 * Shared base for channel decoders: it requires a stream and a header, records where the stream
 * stood when the decoder was made, and works out a per-row byte count from the header. Subclasses
 * read this state through the protected getters.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.document.api.ValueSource;
import app.psd.document.PsdHeader;
import psd.error.ArgumentNullException;

public abstract class AbstractChannelDecoder implements ValueSource {
    private final SubStream streamContainer;
    private final long baseOffset;
    private final PsdHeader psdHeader;
    private final Object syncRoot = new Object();
    private final int bytesPerPixel;
    private long startOffset = 0;

    public AbstractChannelDecoder(SubStream streamContainer, long baseOffset, PsdHeader psdHeader) {
        if (streamContainer == null) throw new ArgumentNullException("streamContainer");
        if (psdHeader == null) throw new ArgumentNullException("psdHeader");
        // Reads the starting position while holding the stream's value() object as a lock, the
        // same object that value() below exposes as this decoder's lock.
        synchronized (streamContainer.value()) {
            this.streamContainer = streamContainer;
            this.startOffset = streamContainer.getPosition();
        }

        this.psdHeader = psdHeader;
        this.baseOffset = baseOffset;

        // Bytes per row; 1-bit rows are packed and rounded up to whole bytes.
        int bpp = psdHeader.getBitsPerChannel() == 1
                ? psdHeader.getWidth() + 7
                : psdHeader.getWidth() * psdHeader.getBitsPerChannel();

        // Whole bytes per row, e.g. width 10 at 1 bit gives (10+7)/8 = 2, and width 10 at 8 bits
        // gives 80/8 = 10.
        bytesPerPixel = bpp / 8;
    }

    protected final SubStream getStreamContainer() {
        return streamContainer;
    }

    public long getDataOffset() {
        // Skips one row-size block per row of every channel, e.g. 10 bytes, height 4 and 3
        // channels puts the data 120 bytes past baseOffset.
        return baseOffset + ((long) bytesPerPixel * (psdHeader.getHeight() * psdHeader.getChannels()));
    }

    @Override
    public Object value() {
        if (streamContainer != null) return streamContainer.value();
        return syncRoot;
    }

    protected final long getBaseOffset() {
        return baseOffset;
    }

    protected final PsdHeader getPsdHeader() {
        return psdHeader;
    }

    protected final long getStartOffset() {
        return startOffset;
    }

    protected final int getBytesPerPixel() {
        return bytesPerPixel;
    }
}
