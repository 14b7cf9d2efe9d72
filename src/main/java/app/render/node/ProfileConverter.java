/*
 * Builds a font-based paint from an image decoded out of a snapshot of a graphics state. The
 * constructor copies ten properties into its own GraphicsState and keeps the optional matrix and
 * point, and nothing changes them afterwards. Each createNode call decodes a fresh image from the
 * copied colour space value and hands it, with a copy of the rectangle, to buildPaint. The image
 * is disposed in a finally block whether or not buildPaint throws. buildPaint writes the image
 * into a ByteSink and wraps the bytes in a FontProgram. It then installs a new matrix holding a
 * size, the optional components and the rectangle's top-left offset.
 */
package app.render.node;

import app.canvas.AbstractImageWriter;
import app.file.ByteSink;
import app.geometry.ModelConverter;
import app.image.convert.PixelConverter;
import app.image.metafile.ConverterOptions;
import app.model3.GraphicsState;
import drawing.paint.FontProgram;
import drawing.paint.Paint2;
import drawing.paint.StyledBase;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;

/**
 * Creates a font-based paint from an image built from the given graphics state.
 */
public class ProfileConverter implements NodeFactory {

    /**
     * Copy of the graphics state the paint is built from.
     */
    protected final GraphicsState params;

    /**
     * Optional transform applied to the paint.
     */
    protected final drawing.paint.Matrix profile;

    /**
     * Point passed at construction.
     */
    protected final Point3 sink;

    /**
     * Creates the factory from a copy of the given graphics state.
     *
     * @param color graphics state to copy
     * @param fontProfile optional transform, may be null
     * @param colorSpace point kept by the factory
     */
    public ProfileConverter(final GraphicsState color,
                            final drawing.paint.Matrix fontProfile, final Point3 colorSpace) {
        super();

        // copy the graphics state
        params = new GraphicsState();
        params.setColorSpace(color.getColorSpace());
        params.setPaint(color.getPaint());
        params.setLineWidth(color.getLineWidth());
        params.setFontSize(color.getFontSize());
        params.setAlpha(color.getAlpha());
        params.setBlendMode(color.getBlendMode());
        params.setMiterLimit(color.getMiterLimit());
        params.setSpacing(color.getSpacing());
        params.setDashed(color.isDashed());
        params.setVisible(color.isVisible());

        profile = fontProfile;
        sink = colorSpace;
    }

    /**
     * {@inheritDoc}
     * <p>creates the font-based paint placed at the given rectangle</p>
     */
    @Override
    public Paint2 createNode(final RectangleF bitmap) {

        // A new image is decoded on every call, so repeated calls never share an image; the null
        // check in the finally block lets a null result skip disposal.
        final AbstractImageWriter image = PixelConverter.decode(this.params.getColorSpace());
        try {
            // buildPaint works on a copy, so it never reads from the caller's own rectangle.
            return buildPaint(image, bitmap.copy());
        } finally {

            // cleanup
            if (image != null)
                image.dispose();

        }
    }

    /**
     * Creates the font-based paint from the given image.
     *
     * @param img source image
     * @param renderSizeNew rectangle whose position is used as the paint offset
     * @return font-based paint
     */
    protected final Paint2 buildPaint(final AbstractImageWriter img, final RectangleF renderSizeNew) {

        SizeF actualSize; // render size for image format
        // Dashed states use the miter limit and spacing as the size unchanged; otherwise they are
        // divided by the image's width and height. For example, miter limit 200 and spacing 100 on
        // a 400 by 200 image give a size of 0.5 by 0.5.
        if (this.params.isDashed()) {
            actualSize = new SizeF(this.params.getMiterLimit(), this.params.getSpacing());
        } else {

            // scale the render size by the image size
            actualSize = new SizeF(
                    this.params.getMiterLimit() / img.getWidth5(),
                    this.params.getSpacing() / img.getHeight4());
        }

        StyledBase fnt;
        final ByteSink otherImg = new ByteSink();
        try {

            // write the image into the byte sink
            img.writeTo(otherImg, ConverterOptions.getDefault());

            // create the font from the written bytes
            fnt = new FontProgram(otherImg.toByteArray(), 0);

            // set size, optional transform and offset
            fnt.setParameters(new drawing.paint.Matrix());
            // The new matrix must be installed before these getParameters calls, since the scale,
            // the profile matrix and the offset are all appended to it.
            fnt.getParameters().scale(
                    actualSize.getWidth(), actualSize.getHeight(),
                    1);

            if (this.profile != null)
                fnt.getParameters().multiply(ModelConverter.toComponents(this.profile),
                        1);
            // Only the rectangle's left and top are used; its width and height have no effect on
            // the paint.
            fnt.getParameters().translate(renderSizeNew.getLeft(), renderSizeNew.getTop(),
                    1);

        } finally {
            // The sink is disposed once the font has been created from its bytes, and also when
            // writing or font creation throws.
            otherImg.dispose();
        }

        return fnt;
    }
}
