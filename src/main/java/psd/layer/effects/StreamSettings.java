/*
 * Collects layer placement and display settings through setters and writes them out in one pass
 * with writeTo. Only the blend mode and the top value can be read back. The other fields exist only
 * to be written.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import psd.error.ArgumentNullException;

public final class StreamSettings
{

    public final void setLocked(final boolean value)
    {
        this.locked = value;
    }

    public final void writeTo(final SubStream stream)
    {
        // The null check runs before any byte is written, so a failed call leaves the stream
        // unchanged.
        if (stream == null)
        {
            throw new ArgumentNullException("streamContainer");
        }
        // The record is 26 bytes: two shorts, then five ints in the order top, left, bottom,
        // right, depth, then one byte each for visible and locked. Readers must expect exactly
        // this order.
        stream.writeAll(ByteConverter.shortToBytes(this.blendMode));
        stream.writeAll(ByteConverter.shortToBytes(this.opacity));
        stream.writeAll(ByteConverter.intToBytes(this.top));
        stream.writeAll(ByteConverter.intToBytes(this.left));
        stream.writeAll(ByteConverter.intToBytes(this.bottom));
        stream.writeAll(ByteConverter.intToBytes(this.right));
        stream.writeAll(ByteConverter.intToBytes(this.depth));
        // Each boolean becomes a single byte, 1 for true and 0 for false.
        stream.writeByte(this.visible ? (byte) 1 : (byte) 0);
        stream.writeByte(this.locked ? (byte) 1 : (byte) 0);
    }

    public final void setDepth(final int value)
    {
        this.depth = value;
    }

    public final void setVisible(final boolean value)
    {
        this.visible = value;
    }

    public final void setBlendMode(final short value)
    {
        this.blendMode = value;
    }

    public final void setLeft(final int value)
    {
        this.left = value;
    }

    public final void setBottom(final int value)
    {
        this.bottom = value;
    }

    public final void setTop(final int value)
    {
        this.top = value;
    }

    public final void setOpacity(final short value)
    {
        this.opacity = value;
    }

    public final void setRight(final int value)
    {
        this.right = value;
    }

    private short   blendMode;
    private int     bottom;
    private int     depth;
    private boolean locked;
    private short   opacity;
    private int     right;
    private int     top;
    private int     left;
    private boolean visible;

    public final short getBlendMode()
    {
        return this.blendMode;
    }

    public final int getTop()
    {
        return this.top;
    }

}
