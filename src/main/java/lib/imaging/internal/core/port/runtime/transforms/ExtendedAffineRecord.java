/*
 * Binary record of type 36 carrying an affine transform plus one int. load decodes them in that
 * order, write encodes them back the same way, and play passes both to the layer canvas, the int
 * as the mode that combines the transform with the world transform. getDataSize() must match the
 * 24 + 4 bytes that write and load move across.
 */
package lib.imaging.internal.core.port.runtime.transforms;

import app.render.state.LayerCanvas;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.BaseRecord;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record (type 36) that applies an affine transform together with an int
 * value to the canvas.
 *
 * Body layout (28 bytes):
 *   24 bytes: affine transform
 *    4 bytes: int value passed along with the transform
 */
public final class ExtendedAffineRecord extends BaseRecord {

    /** The affine transform applied to the canvas. */
    private AffineTransform transform;
    /** Value passed to the canvas together with the transform. */
    private int extra;

    @Override
    protected final int getDataSize() {
        // 24-byte transform + 4-byte int
        return 28;
    }

    @Override
    public final int getType() {
        return 36;
    }

    @Override
    public final int write(byte[] pData, int pOffset) {
        // write the transform then the int
        ByteCodec.writeTransform(pData, pOffset, transform);
        // The transform fills 24 bytes, so the int starts right after it; the returned offset
        // points past the 28-byte body.
        pOffset += 24;
        ByteCodec.writeInt(pData, pOffset, extra);
        pOffset += 4;
        return pOffset;
    }

    @Override
    public final void load(byte[] pData, int pOffset, int pRecordSize)
            throws MappingException, IOException {
        // read the transform from body start, then the int that follows it
        transform = ByteCodec.readTransform(pData, pOffset);
        pOffset += 24;
        extra = ByteCodec.readInt(pData, pOffset);
    }

    @Override
    protected final void play(LayerCanvas pLayerState, Metafile pDefaults, int pRecordIndex)
            throws MappingException {
        // A disabled canvas ignores the record entirely.
        if (!pLayerState.isDisabled()) {
            pLayerState.combineTransform(transform, extra);
        }
    }
}
