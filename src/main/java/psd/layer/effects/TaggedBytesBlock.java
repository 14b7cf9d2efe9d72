/*
 * Resource block carrying an arbitrary byte payload under a signature chosen by the caller. The
 * constructor's size is the block key: it goes to setRecognized and is returned by getId. getLength instead counts whatever
 * payload setData last stored, so the two can differ.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class TaggedBytesBlock extends app.metrics.ResourceBlock
{

    public TaggedBytesBlock(final int signature, final int _size){
        super();
        this.typeId = signature;
        this.dataLength = _size;
        this.setRecognized(_size);
    }

    @Override
    public final void writeBody(final SubStream stream, final int version){
        // recognized blocks pick their signature from the requested version
        if (this.isRecognized())
          this.writeHeaderFields(stream, (version == 2) ? 943863348 : 943868237);
        else
          this.writeHeader(stream);
        stream.writeAll(this.data);
    }

    @Override
    public final int getSignature(){
        return this.typeId;
    }

    public final void setData(final byte[] value){
        this.data = value;
    }

    @Override
    public final int getLength(){
        // Zero until setData supplies a non-null payload.
        int length = 0;
        if (this.data != null)
          length += this.data.length;
        return length;
    }

    @Override
    public final int getId(){
        // Returns the constructor's _size, while the signature argument is what getSignature
        // returns.
        return this.dataLength;
    }

    private final int typeId;
    private final int dataLength;
    private byte[] data;
}
