/*
 * Stand-in for the JPEG-LS scan decoder that a BlockDecoder runs over a buffered stream. It keeps
 * the region to decode, the memory scope and the frame parameters it would read, but the JPEG-LS
 * decoding engine is not part of this code base and no served package reads JPEG-LS, so
 * decodeBlocks fails.
 */
package app.jpeg.segment;

import app.buffer.proxy.BufferProxy;
import app.cache.array.ScopeHolder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class ScanDecoder extends ScopeHolder {

    private Rect2 region;
    private final ScanComponent info = new ScanComponent();

    public void setRegion(Rect2 region) {
        this.region = region;
    }

    /** The region the decoded blocks cover. */
    public Rect2 getRegion() {
        return this.region;
    }

    /** The frame parameters of the scan: size, precision and components. */
    public ScanComponent getInfo() {
        return this.info;
    }

    /** Decodes one block per component from the stream. */
    public BufferProxy<Byte>[] decodeBlocks(SubStream stream) {
        throw new UnsupportedOperationException(FieldAnnotation.MISSING);
    }
}
