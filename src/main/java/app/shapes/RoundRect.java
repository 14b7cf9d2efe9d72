/*
 * Holds a round rectangle record: two shorts for arc width and arc height, followed at offset four
 * by the inherited rectangle fields, which is why getSize adds four. Playback draws the outline
 * and fills it only when the renderer is in filled mode.
 */
package app.shapes;

import app.codec.fields.RectangleValue;
import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.render.state.GraphicsRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

/**
 * A Round Rect object.
 */
public final class RoundRect extends RectangleValue {

    private short arcWidth, arcHeight;

    /**
     * Constructs a new RoundRect.
     */
    public RoundRect() {
    }

    @Override
    public final int write(byte[] b, int off) {
        ByteCodec.writeShort(b, off, arcWidth);
        ByteCodec.writeShort(b, off + 2, arcHeight);

        return super.write(b, off + 4);
    }

    @Override
    public final void playOn(GraphicsRenderer renderer, Metafile target,
                             int pos) throws MappingException {

        // The stored arcHeight becomes the horizontal corner diameter and arcWidth the vertical
        // one, because RoundRectangle2D takes arc width before arc height.
        RoundRectangle2D.Float r = new RoundRectangle2D.Float
                (rectangle.x, rectangle.y, rectangle.width, rectangle.height,
                        arcHeight, arcWidth);

        renderer.addShape(r);

        if (renderer.isFilled()) {
            renderer.fillShape(r);
        }

        super.playOn(renderer, target, pos);
    }

    @Override
    public final int getSize() {
        return super.getSize() + 4;
    }

    @Override
    public final void read(byte[] b, int off, int len)
            throws MappingException, IOException {

        arcWidth = ByteCodec.readShort(b, off);
        arcHeight = ByteCodec.readShort(b, off + 2);

        // The inherited rectangle is read from four bytes further on.
        super.read(b, off + 4, len);

    }

    @Override
    public final int getType() {
        return 1564;
    }
}
