/*
 * Decodes a buffered scan into one combined byte buffer. A ScanDecoder reads per-tile blocks from
 * the rewound stream for a copy of the region, and a TileResampler merges them. Samples below
 * 8-bit precision are then stretched to 0..255. The context model given to setValue feeds both
 * stages, so it is set before decode. getDecodedBlock and getBitPlanes keep their defaults until
 * decode has run.
 */
package jpeg.progressive;

import app.array.ArrayAccessor;
import app.buffer.proxy.BufferProxy;
import app.cache.array.Holder;
import app.cache.array.MemoryScope;
import app.jpeg.segment.BufferedSource;
import app.jpeg.segment.ScanDecoder;
import app.jpeg.segment.TileResampler;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class BlockDecoder extends BaseCoder implements Holder {

    private int bitPlanes;
    private MemoryScope contextModel;
    private BufferProxy<Byte> decodedBlock;

    @Override
    public final void setValue(MemoryScope model) {
        this.contextModel = model;
    }

    @Override
    public final MemoryScope getValue() {
        return this.contextModel;
    }

    public final void decode(BufferedSource buffered, Rect2 region) {
        SubStream stream = buffered.source;
        // Rewinds so decoding always starts at the beginning of the source, even if the source was
        // read before.
        stream.setPosition(0L);
        ScanDecoder scanDecoder = new ScanDecoder();
        scanDecoder.setRegion(region.copy());
        scanDecoder.setValue(this.contextModel);
        BufferProxy<Byte>[] blocks = scanDecoder.decodeBlocks(stream);
        TileResampler resampler = new TileResampler();
        resampler.setValue(this.contextModel);
        this.decodedBlock = resampler.combineTiles(blocks, scanDecoder.getInfo(), scanDecoder.getRegion());
        this.bitPlanes = scanDecoder.getInfo().getBitPlanes();
        int precision = scanDecoder.getInfo().getPrecision();
        // Scale samples of lower precision up to the full 8-bit range.
        if (precision < 8) {
            // For precision 4, maxValue is 15, so 15 maps to 255 and 7 maps to 7*255/15 = 119
            // after integer division.
            int maxValue = (1 << precision) - 1;
            ArrayAccessor<Byte> accessor = this.decodedBlock.getBuffer();
            int length = accessor.length();
            for (int k = 0; k < length; k++) {
                accessor.setObject(k, (byte) ((accessor.getObject(k) & 0xff) * 0xff / maxValue));
            }
        }
        // The per-tile blocks are released once merged; only the combined buffer is kept.
        for (BufferProxy<Byte> block : blocks) {
            block.dispose();
        }
    }

    public final BufferProxy<Byte> getDecodedBlock() {
        return this.decodedBlock;
    }

    public final int getBitPlanes() {
        return this.bitPlanes;
    }
}
