/*
 * Hatched brush: sets the renderer's paint to a ColorBlendPaint of the stored hatch style, the
 * renderer's logical units per device pixel and the colour. When the background mode is opaque,
 * the background colour fills the gaps between the lines; otherwise the shorter constructor leaves
 * them transparent.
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
        if (renderer.state.opaque)
        {
            renderer.getGraphics()
                .setPaint(new ColorBlendPaint(colorRop, (float) renderer.scale,
                    paintColor, renderer.state.backgroundColor));
        }
        else
        {
            renderer.getGraphics().setPaint(new ColorBlendPaint(colorRop,
                (float) renderer.scale, paintColor));
        }
    }
}
