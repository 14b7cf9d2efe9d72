/*
 * Wraps exactly four bytes as a resource block. The constructor rejects any other length,
 * writeBody emits the header followed by the bytes, and getLength reports their count.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class LyidBlock extends app.metrics.ResourceBlock
{

    public LyidBlock(final byte[] _data){
        super();
        // A null argument throws a NullPointerException here rather than the length error.
        if (_data.length != 4)
          throw new app.errors2.CacheStateException("Invalid lyid Resource value");
        this.data = _data;
    }

    @Override
    public final void writeBody(final SubStream stream, final int version){
        this.writeHeader(stream);
        stream.writeAll(this.data);
    }

    @Override
    public final int getSignature(){
        return 943868237;
    }

    @Override
    public final int getLength(){
        // data is assigned only in the constructor after the length check, so every instance
        // reports 4.
        int length = 0;
        if (this.data != null)
          length += this.data.length;
        return length;
    }

    @Override
    public final int getId(){
        return 1819896164;
    }

    private byte[] data;
}
