/*
 * Holds an array of layer nodes for a resource block. The length it reports is the channel count
 * given at construction, not a byte size computed from the nodes. The nodes are attached later
 * through setNodes, and until then getNodes returns null.
 */
package psd.layer.effects;

import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.NotImplementedException;
import math.spline.NodeArrayProvider;

public final class Float32Channels
        extends
        ResourceBlock
        implements
        NodeArrayProvider
{

    public Float32Channels(final int channelCount)
    {
        super();
        this.channelCount = channelCount;
    }

    private PsdLayer[] channels;
    private final int  channelCount;

    @Override
    public final PsdLayer[] getNodes()
    {
        // The stored array itself is returned, so changes the caller makes to its elements show up
        // in this block.
        return this.channels;
    }

    @Override
    public final void writeBody(final SubStream streamContainer, final int transactionIndex)
    {
        throw new NotImplementedException("Saving of 32 bit channels is not implemented");
    }

    @Override
    public final void setNodes(final PsdLayer[] value)
    {
        this.channels = value;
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
        return this.channelCount;
    }

    @Override
    public final int getId()
    {
        return 1282552626;
    }

}
