/*
 * Wraps a resource block that carries a single short value in an 8-byte body. The constructor
 * keeps only the first two bytes of the input, and writeBody builds a fresh 8-byte buffer, so the
 * six remaining bytes are always written as zeros.
 */
package psd.layer.effects;

import app.metrics.ResourceBlock;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import app.array2.ObjectUtil;
import app.array2.StringUtil;

public final class ShortValueResource extends ResourceBlock
{

    public ShortValueResource(final byte[] data)
    {
        super();
        // The length is checked before the read at offset 0, so every accepted array holds the
        // whole short.
        if (data.length != 8)
            throw new CacheStateException(StringUtil.concatObjects("Invalid ", ObjectUtil.classOf(this), " data length. Expected 8"));
        this.value = ByteConverter.readShort(data, 0);
    }

    private short value;

    @Override
    public final void writeBody(final SubStream streamContainer, final int transactionIndex)
    {
        this.writeHeader(streamContainer);
        byte[] writeData = new byte[8];
        short tVal = this.value;
        ByteConverter.writeShort(tVal, writeData, 0);
        streamContainer.writeAll(writeData);
    }

    @Override
    public final int getSignature()
    {
        final int HEX_38_42_49_4D = 943868237;
        return HEX_38_42_49_4D;
    }

    @Override
    public final int getLength()
    {
        final int minLength = 8;
        return minLength;
    }

    @Override
    public final int getId()
    {
        return 1818455154;
    }
}
