/*
 * Sets the renderer's paint to a ColorBlendPaint built from the stored raster operation, the
 * device bounds and the colour converted to device form. When the renderer state has a blend, its
 * blendFactor is passed as well; otherwise the shorter constructor is used.
 */
package app.drawing.shapes;

import java.awt.Color;

final class ColorPaintRecord extends FillStyle
{
    private int colorRop;
    private Color paintColor;

    public ColorPaintRecord(int colorRop, Color paintColor)
    {
        this.colorRop = colorRop;
        this.paintColor = paintColor;
    }

    @Override
    final void apply(Renderer renderer)
    {
        if (renderer.state.hasBlend)
        {
            renderer.getGraphics()
                .setPaint(new ColorBlendPaint(colorRop, renderer.dcBounds,
                    renderer.toDeviceColor(paintColor), renderer.state.blendFactor));
        }
        else
        {
            renderer.getGraphics().setPaint(new ColorBlendPaint(colorRop,
                renderer.dcBounds, renderer.toDeviceColor(paintColor)));
        }
    }
}
