/*
 * Binary record of type 35 holding one affine transform. load decodes it from 24 bytes, write
 * encodes it the same way, and play sets it as the layer canvas's world transform unless that
 * canvas is disabled.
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
 * Record (type 35) that applies an affine transform to the canvas.
 *
 * Body layout (24 bytes): the affine transform.
 */
public final class AffineRecord extends BaseRecord {

    /** The affine transform applied to the canvas. */
    private AffineTransform transform;

    @Override
    protected final int getDataSize() {
        // 24-byte transform
        return 24;
    }

    @Override
    public final int getType() {
        return 35;
    }

    @Override
    public final int write(byte[] pData, int pOffset) {
        // write the transform via codec
        ByteCodec.writeTransform(pData, pOffset, transform);
        // The returned offset is 24 bytes past the start, where the next record's data begins.
        pOffset += 24;
        return pOffset;
    }

    @Override
    public final void load(byte[] pData, int pOffset, int pRecordSize)
            throws MappingException, IOException {
        // read the transform from body start
        transform = ByteCodec.readTransform(pData, pOffset);
    }

    @Override
    protected final void play(LayerCanvas pLayerState, Metafile pDefaults, int pRecordIndex)
            throws MappingException {
        // When the canvas is disabled the transform is decoded but never applied.
        if (!pLayerState.isDisabled()) {
            pLayerState.setTransform(transform);
        }
    }
}
