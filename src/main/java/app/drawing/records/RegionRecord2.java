/*
 * Parses, writes and draws a region record laid out as a 16-byte bounding rectangle, a 4-byte
 * region size, a 4-byte flags value and then the region data, making 24 header bytes in all. draw
 * fills the region with the object that flags selects. region is created only in read, so getSize
 * and writeTo need read to have run first.
 */
package app.drawing.records;


import app.codec3.WmfRegion;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.Rectangle;
import java.io.IOException;

public final class RegionRecord2 extends BaseRecord
{
    private WmfRegion region;

    private Rectangle bounds;

    private int flags;

    @Override
    public final void load( byte[] bytes, int i, int size )
        throws MappingException, IOException
    {
        bounds = ByteCodec.readIntRect( bytes, i );

        // the region size stored after the bounds is skipped
        flags = ByteCodec.readInt( bytes, i + 16 + 4 );

        region = new WmfRegion();
        region.readRegion( bytes, i + 16 + 4 + 4  );
    }

    @Override
    public final int write( byte[] bytes, int offset )
    {
        ByteCodec.writeRect( bytes, offset, bounds );
        offset += 16;
        // The size slot that read skips is written here from the region's own byte size.
        ByteCodec.writeInt( bytes, offset, region.getByteSize() );
        offset += 4;
        ByteCodec.writeInt( bytes, offset, flags );
        offset += 4;
        offset = region.writeRegion( bytes, offset );
        
        return offset;
    }

    @Override
    public final int getType()
    {
        return 71;
    }

    @Override
    public final int getDataSize()
    {
        return 6 * 4 + region.getByteSize();
    }

    @Override
    protected final void play(LayerCanvas hilF, Metafile jA, int A )
        throws MappingException
    {
        // restoreState(-1) after the fill is paired with this push around the selection.
        hilF.pushState();
        hilF.selectObject( flags );
        hilF.fillShape( region );
        hilF.restoreState( -1 );
    }
}
