/*
 * Wraps a RawFilter over a ByteSink, either compressing rows written through applyFilter or
 * decompressing a given byte array through reverseFilter.
 */
package app.geometry.matrix;

import app.codec.reader.PsdUtil;
import app.file.ByteSink;
import app.stream.RawFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import psd.error.SystemException;

public class ZlibFilter extends RasterFilter
{
    private RawFilter filter;
    private ByteSink sink;

    public ZlibFilter(byte[] compressed, Size size, int bitDepth)
    {
        super(size.copy(), bitDepth);
        // With no input this becomes an encoder: the sink starts empty and takes the two header
        // bytes before any compressed data.
        if(compressed == null) {
            this.sink = new ByteSink();
            // zlib stream header
            this.sink.writeByte((byte) 72);
            this.sink.writeByte((byte) -119);
            this.filter = new RawFilter(this.sink, 0, true);
            return;
        }

        // The given bytes become the sink that reverseFilter reads from; the two zlib header
        // bytes are skipped, since the filter inflates raw deflate data.
        this.sink = new ByteSink(compressed);
        this.sink.readByte();
        this.sink.readByte();
        this.filter = new RawFilter(this.sink, 1, true);
    }

    @Override
    public void applyFilter(byte[] data)
    {
        this.filter.write(data, 0, data.length);
    }

    @Override
    public byte[] getData()
    {
        // Calls finish before reading the sink; a sink holding only the two header bytes yields an
        // empty array instead of its bytes.
        this.filter.finish();
        if(this.sink.getLength() == 2) {
            return new byte[0];
        }
            
        return this.sink.toByteArray();
    }

    @Override
    protected final boolean needsCopy()
    {
        return false;
    }

    @Override
    public void reverseFilter(byte[] data)
    {
        // Computed as a long so height times stride cannot overflow int before the length check;
        // 100 rows of 200 bytes expect 20000. A shorter read raises SystemException.
        long expected = (((long)this.getHeader().getHeight())) * (((long)this.getStride()));
        PsdUtil.checkArrayLength(expected);
        if(this.filter.readBytes(data, 0, ((int)expected)) != expected) {
            throw new SystemException("ZIP stream was not fully decompressed.");
        }
    }
}
