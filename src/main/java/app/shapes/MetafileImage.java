/*
 * Holds a four-byte record of a pen index and a region index. read and write use the same order,
 * so a record written back reads identically.
 */
package app.shapes;

import app.codec.fields.AbstractValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.codec3.WmfRegion;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.io.IOException;

/**
 * Draws the region at the stored index with the pen at the stored index.
 */
public final class MetafileImage extends AbstractValue {

    private short    penIndex, shapeIndex;

    @Override
    public final int write(byte[] b, int off) {
        ByteCodec.writeShort(b, off, penIndex);
        ByteCodec.writeShort(b, off + 2, shapeIndex);

        return off + 4;
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile target,
                             int pos) throws MappingException {
        WmfRegion path = renderer.getWmfRegion(shapeIndex);

        // A missing region aborts playback with a MappingException before any renderer state is
        // pushed or the pen is changed.
        if (path == null)
            throw new MappingException("MetafileImage broken.");

        // State is saved before the pen is selected; after the draw the brush is set to -1, and
        // the inherited playback runs last.
        renderer.pushState();
        renderer.selectObject(penIndex);
        renderer.fillShape(path);
        renderer.restoreState(-1);

        super.playOn(renderer, target, pos);
    }

    @Override
    public final int getDataSize() {
        return 4;
    }

    @Override
    public final void read(byte[] b, int off, int len)
            throws MappingException, IOException {
        penIndex = ByteCodec.readShort(b, off);
        shapeIndex = ByteCodec.readShort(b, off + 2);
    }

    @Override
    public final int getType() {
        return 552;
    }
}
