/*
 * Holds the drawing state for a page and routes content into a tree of ShapeElements. The fields
 * hold a color, a font, a paint and a stroke style, and the inherited CanvasPainter getters read
 * them back. add and applyMatrix both work on whatever element rootStream currently points at.
 * replaceBaseContext nests a new element and makes it current, and restoreBaseContext steps back
 * up, so the two are meant to be called in matched pairs.
 */
package app.layout.page;

import app.chart.layout.GlyphGroup;
import app.chart.layout.ShapeElement;
import app.codec.stream.FontInfo;
import app.graphics.bezier.CanvasPainter;
import copying.PassThroughCopier;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.FontProgram;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import drawing.paint.StyledBase;

public class PageContext extends CanvasPainter
{
    private ArgbColor layer;
    private MeasuredFont frameStyle;
    private Paint2 selection;
    private StrokeStyle textStyle;

    public PageContext()
    {
        super(new PassThroughCopier());

        // defaultContext is inherited; it is set here to a DefaultPageContext with no listener.
        defaultContext = new DefaultPageContext(null);
    }

    public final void add(GlyphGroup target)
    {
        target.setEffect(textStyle);
        target.setPaint(selection);

        // The group lands under the current element, so any nesting opened by replaceBaseContext
        // decides where it goes.
        rootStream.addChild(target);
    }

    @Override
    public ArgbColor getTextStyle()
    {
        return layer;
    }

    public final void setLayer(ArgbColor value)
    {
        layer = value;
    }

    @Override
    public MeasuredFont getBorderStyle()
    {
        return frameStyle;
    }

    public final void applyMatrix(Matrix shape)
    {
        if (shape == null)
        {
            return;
        }

        // An element without a matrix is given a new one first, so the shape's matrix is never
        // applied to null.
        if (rootStream.getImage() == null)
        {
            rootStream.setTable(new Matrix());
        }

        rootStream.getImage().multiply(shape, 1);

        // Translation is dropped, so only the linear part of the transform reaches the paint's
        // parameters, applied after the transform the paint already has.
        if (TypeUtil.isInstance(selection, FontProgram.class))
        {
            // linear part of the shape's matrix, without translation
            var normalized = new Matrix(shape.getA(), shape.getB(), shape.getC(),
                    shape.getD(), 0.0F, 0.0F);

            if (normalized != null)
            {
                var brush = (StyledBase)selection;

                if (brush.getParameters() == null)
                {
                    brush.setParameters(normalized);
                }
                else
                {
                    brush.getParameters().multiply(normalized, 1);
                }
            }
        }
    }

    @Override
    public StrokeStyle getFillPaint()
    {
        return textStyle;
    }

    public final void setTextStyle(StrokeStyle value)
    {
        textStyle = value;
    }

    public final void setFrameStyle(MeasuredFont value)
    {
        if (value != null)
        {
            frameStyle = value;
        }
        else
        {
            // Null does not clear the field: it falls back to a font of size 16 with style value 0
            // and empty font info.
            frameStyle = new MeasuredFont(16.0F, 0, new FontInfo());
        }
    }

    public final void replaceBaseContext(Matrix value)
    {
        // The new element is attached under the current one before it becomes current, with value
        // as its fill. Later shapes and glyph groups therefore go inside it.
        var newRoot = new ShapeElement();
        rootStream.addChild(newRoot);
        newRoot.setTable(value);
        rootStream = newRoot;
    }

    public final void restoreBaseContext()
    {
        // Moves up one level but never onto contentStream itself. If the parent is not a
        // ShapeElement, the current element stays unchanged.
        var parent = TypeUtil.cast(rootStream.getParent(), ShapeElement.class);
        if (parent != null && parent != contentStream)
        {
            rootStream = parent;
        }
    }

    public final void setSelection(Paint2 value)
    {
        selection = value;
    }

    @Override
    public Paint2 getStrokeStyle()
    {
        return selection;
    }

    @Override
    public StrokeStyle getBasePaint()
    {
        return textStyle;
    }

}
