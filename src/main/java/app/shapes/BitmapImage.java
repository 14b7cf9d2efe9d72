/*
 * Record holding one short object id as the inherited value. On playback it looks up a region in
 * the renderer by that id and fills it.
 */
package app.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.codec.fields.ShortValue;
import app.codec3.WmfRegion;
import app.render.state.GraphicsRenderer;

public final class BitmapImage extends ShortValue {

    public BitmapImage() {
        super();
    }

    public BitmapImage(int objectId) {
        super(objectId);
    }


    @Override
    public final int getType() {
        return 299;
    }


    @Override
    public final void playOn(GraphicsRenderer gdiRenderer, Metafile tracer, int idx)
            throws MappingException {
        WmfRegion image = gdiRenderer.getWmfRegion(value);
        // A null lookup means no region is stored under that id, so playback stops with a
        // MappingException instead of filling nothing.
        if (image == null) {
            throw new MappingException("MetafileImage broken.");
        }
        gdiRenderer.fillShape(image);
        super.playOn(gdiRenderer, tracer, idx);
    }
}
