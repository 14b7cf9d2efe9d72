/*
 * Turns the stored PenDescriptor into a canvas Pen for each raster pass and hands it to a
 * subclass's execute, which then only draws geometry. Because process is final, every subclass
 * gets the same pen setup. Scalar attributes are copied, a non-empty dash pattern is copied into a
 * fresh array, and each arrow becomes a FillStrokePath custom cap built by replaying its shape and
 * outline. setOptions must be called before process runs, and each pen lives for only one
 * execute call.
 */
package graphics.render;

import app.canvas.Bitmap2;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.geom.path.FillStrokePath;
import app.graphics.ImageStream;
import app.graphics.PenDescriptor;
import app.render.geometry.ContentReplayer;
import pdf.graphics.PdfUtils;

public abstract class RenderPass extends RasterEffectBase
{
    private PenDescriptor options;

    public void setOptions(PenDescriptor value)
    {
        options = value;
    }

    @Override
    protected final void process(ImageStream currentImage, Bitmap2 bitmap, RenderContext graphics)
    {
        // The descriptor is read once into a local, so every attribute of this pen comes from the
        // same descriptor object.
        PenDescriptor state = options;

        app.canvas.Pen defaultState = new app.canvas.Pen(PdfUtils.createHandler(state.getFill()), state.getScale());

        defaultState.setJoinStyle(state.getJoinStyle());
        defaultState.setDashCap(state.getEndCap());
        defaultState.setDashOffset(state.getWidth());
        defaultState.setDashStyle(state.getDashPhase());
        defaultState.setLineJoin(state.getAlignment());
        defaultState.setWidth(state.getMiterLimit());
        defaultState.setStartCap(state.getStartCap());
        defaultState.setEndCap(state.getDashCap());

        // A null or empty pattern leaves the pen's dash pattern at whatever the pen already has;
        // otherwise the pen gets its own copy, so later edits to the descriptor's array do not
        // reach it.
        if (state.getDashPattern() != null && state.getDashPattern().length > 0)
        {
            float[] dashPattern = new float[state.getDashPattern().length];
            System.arraycopy(state.getDashPattern(), 0, dashPattern, 0, dashPattern.length);
            defaultState.setDashPattern(dashPattern);
        }

        if (state.getEndArrow() != null)
        {
            // The arrow's shape and outline are each replayed into a path, then combined with the
            // arrow's line width and flatness into a single cap path.
            FillStrokePath pathInfo = new FillStrokePath(ContentReplayer
                .replay(state.getEndArrow().getShape()), ContentReplayer
                .replay(state.getEndArrow().getOutline()), state.getEndArrow().getLineWidth(),
                state.getEndArrow().getFlatness());
            defaultState.setCustomStartCap(pathInfo);
        }

        if (state.getStartArrow() != null)
        {
            FillStrokePath pathInfo = new FillStrokePath(ContentReplayer
                .replay(state.getStartArrow().getShape()), ContentReplayer
                .replay(state.getStartArrow().getOutline()), state.getStartArrow().getLineWidth(),
                state.getStartArrow().getFlatness());
            defaultState.setCustomEndCap(pathInfo);
        }

        // The pen is disposed in finally, so it is released even when execute throws.
        try
        {
            execute(graphics, defaultState);
        }
        finally
        {
            defaultState.dispose();
        }
    }

    public PenDescriptor getOptions()
    {
        return options;
    }

    /**
     * Receives a fully configured pen that is disposed as soon as this returns, so implementations
     * must not keep a reference to it.
     */
    protected abstract void execute(RenderContext graphics, Pen state);
}
