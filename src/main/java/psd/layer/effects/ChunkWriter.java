/*
 * Writes a byte payload as one chunk: the fixed signature, a type code, the payload length, then
 * the payload padded from its own start.
 */
package psd.layer.effects;

import math.spline.AlignUtil;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

public final class ChunkWriter extends ResourceBlock {

    private byte[] payload;

    public ChunkWriter(byte[] chunkData) {
        this.payload = chunkData;
    }

    @Override
    public final void writeBody(SubStream stream, int flags) {
        byte[] signature = ByteConverter.intToBytes(943868237);
        // The type code written here is the same value getId returns.
        byte[] chunkType = ByteConverter.intToBytes(1668115571);
        // The length field counts only the payload, never the header or the padding.
        byte[] lengthBytes = ByteConverter.longToBytes(this.getLength());
        stream.writeAll(signature);
        stream.writeAll(chunkType);
        stream.writeAll(lengthBytes);
        // The position is taken after the header, so padToAlign measures from the payload's first
        // byte.
        long start = stream.getPosition();
        stream.writeAll(this.payload);
        AlignUtil.padToAlign(stream, start);
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    @Override
    public final int getLength() {
        return this.payload.length;
    }

    @Override
    public final int getId() {
        return 1668115571;
    }
}
