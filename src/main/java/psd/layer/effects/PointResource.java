/*
 * Holds a pair of doubles, horizontal and vertical. They can come from explicit coordinates, from
 * the origin by default, or from a 16-byte payload. writeBody emits the header, then the two
 * 8-byte doubles in the same order the byte constructor reads them.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

/**
 * Resource block storing two double values (horizontal and vertical).
 */
public class PointResource extends ResourceBlock
{
    private double horizontal;
    private double vertical;

    /**
     * Creates a point resource at origin.
     */
    public PointResource()
    {
        this(0.0, 0.0);
    }

    /**
     * Creates a point resource.
     * @param horizontal horizontal coordinate.
     * @param vertical vertical coordinate.
     */
    public PointResource(double horizontal, double vertical)
    {
        setHorizontal(horizontal);
        setVertical(vertical);
    }

    /**
     * Creates a point resource from raw data.
     * @param data raw payload of length 16 bytes.
     */
    public PointResource(byte[] data)
    {
        // Only exactly 16 bytes are accepted. For example, 15 or 24 bytes throw
        // CacheStateException, and a null array throws at data.length.
        if (data.length != 16) {
            throw new CacheStateException("Invalid Fxrp Resource value");
        }

        // Horizontal occupies bytes 0 to 7 and vertical bytes 8 to 15, matching the write order.
        horizontal = ByteConverter.readDouble(data, 0);
        vertical = ByteConverter.readDouble(data, 8);
    }

    /**
     * Writes the resource block to the stream.
     * @param stream target stream.
     * @param padding unused.
     */
    @Override
    public final void writeBody(SubStream stream, int padding)
    {
        // The header is written before the two values.
        writeHeader(stream);
        byte[] hBytes = ByteConverter.doubleToBytes(horizontal);
        byte[] vBytes = ByteConverter.doubleToBytes(vertical);
        stream.writeAll(hBytes);
        stream.writeAll(vBytes);
    }

    /**
     * Gets the resource block signature.
     * @return the block signature.
     */
    @Override
    public final int getSignature()
    {
        return 943868237;
    }

    /**
     * Sets horizontal position.
     * @param horizontal horizontal coordinate.
     */
    public final void setHorizontal(double horizontal)
    {
        this.horizontal = horizontal;
    }


    /**
     * Gets the length of the serialized payload in bytes.
     * @return always 16 for a point resource.
     */
    @Override
    public final int getLength()
    {
        // The size is two 8-byte doubles, fixed regardless of the values.
        return 8 + 8;
    }

    /**
     * Sets vertical position.
     * @param vertical vertical coordinate.
     */
    public final void setVertical(double vertical)
    {
        this.vertical = vertical;
    }

    /**
     * Gets the resource identifier.
     * @return the resource identifier.
     */
    @Override
    public final int getId()
    {
        return 1719169648;
    }
}
