/*
 * Base for resource blocks whose body is the header followed by a raw byte array that subclasses
 * store through setData. Every subclass shares one fixed signature.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public abstract class RawBytesBlock extends app.metrics.ResourceBlock
{

    @Override
    public void writeBody(final SubStream stream, final int version){
        this.writeHeader(stream);
        stream.writeAll(this.data);
    }

    @Override
    public final int getSignature(){
        return 943868237;
    }

    protected final byte[] getData(){
        return this.data;
    }

    protected final void setData(final byte[] value){
        this.data = value;
    }

    private byte[] data;
}
