/*
 * Encoder for 4-bit indexed pixels (format 197634), two indexes a byte with the high nibble first.
 * Indexes are chosen as for 8-bit pixels, from the first 16 palette entries or from 16 gray levels
 * 17 apart.
 */
package lib.shared.internal.imaging.engine.core.codec;

import app.canvas.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.NibbleStream;
import app.imaging.lock.LockSpec;

public class BitReader2 extends DictLookup {
    public BitReader2(Bitmap2 image, LockSpec area) {
        super(image, area);
    }

    @Override
    protected final int getIndexCount() {
        return 16;
    }

    @Override
    protected final ByteStream newStream(byte[] buffer) {
        return new NibbleStream(this.width, this.rowPadding, buffer);
    }
}
