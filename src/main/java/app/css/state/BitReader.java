/*
 * Base for readers over a sub-stream of image data described by a BmpImage header. It requires a
 * stream and keeps the header, the stream and an optional parent layout, plus a PaletteWrapper
 * cursor built from the parent when there is one. computeRange turns a pixel rectangle into a
 * BitRange of byte offsets and row steps. Releasing registers the stream with StreamCache before
 * the base release runs.
 */
package app.css.state;

import app.geometry.PaletteWrapper;
import app.geometry.StreamCache;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;

public class BitReader extends DisposableResource {

    private final BmpImage header;

    private final SubStream stream;

    private final TextLayout2 parent;

    private TextLayout2 cursor;

    protected BitReader(BmpImage header, SubStream streamContainer, TextLayout2 parent) {
        // A stream is mandatory. parent may be null, and then cursor stays null.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        this.header = header;
        this.stream = streamContainer;
        this.parent = parent;
        if (parent != null) {
            this.cursor = new PaletteWrapper(parent);
        }
    }

    protected final BmpImage getHeader() {
        return this.header;
    }

    protected final SubStream getStream() {
        return this.stream;
    }

    protected final TextLayout2 getCursor() {
        return this.cursor;
    }

    protected final TextLayout2 getParent() {
        return parent;
    }

    /**
     * Computes the range in the stream, starting at which the subsequent bytes are to be accessed to read the data
     * from the rectangular range.
     */
    public BitRange computeRange(Rect2 rect) {
        BitRange range = new BitRange();
        // Converts the left edge to a bit index; for example, at 4 bits per pixel, left 3 gives i
        // 12, so byteOffset is 1 and bitShift is 4.
        int i = rect.getLeft() * header.getBitsPerPixel();
        range.byteOffset = i / 8;
        range.bitShift = i % 8;
        i = rect.getRight() * header.getBitsPerPixel();
        // e is one past the last byte touched. For example, right 5 at 4 bits per pixel gives i 20
        // and e (19/8)+1 = 3.
        long e = ((i - 1)/8 + 1);
        int stride = header.getRowStride();
        // Measured before the data offset is added, so it stays row-relative; the example gives 3
        // - 1 = 2.
        range.byteCount = (int)(e - range.byteOffset);
        // When the rectangle reaches the image's right edge, e jumps to the row stride so trailing
        // padding is included in rowLength. Otherwise rowLength equals byteCount. The range is
        // aligned if it ends at the edge or on a byte boundary.
        if (rect.getRight() == header.getWidth()) {
            range.aligned = true;
            e = stride;
        } else if (i % 8 == 0) {
            range.aligned = true;
        } else {
            range.aligned = false;
        }
        range.rowLength = (int)(e - range.byteOffset);
        // The pixel data offset is added only after rowLength and byteCount are taken, so those
        // stay relative to the row.
        range.byteOffset += header.getPixelDataOffset();

        // Rows are stored bottom-up when the height is not negative
        if (header.getHeight() >= 0) {
            // The top row of the rectangle sits at stored row height-1-top, and the negative
            // stride walks upward. For example, height 10, top 2 and stride 8 add 56 and set
            // stride to -8.
            range.byteOffset += (header.getHeight() - 1 - rect.getTop()) * stride;
            range.stride = -stride;
        } else {
            range.byteOffset += (rect.getTop()) * stride;
            range.stride = stride;
        }
        return range;
    }

    @Override
    protected final void releaseResources() {
    	// The stream is released through StreamCache before the base release runs.
    	StreamCache.release(stream);
        super.releaseResources();
    }
}
