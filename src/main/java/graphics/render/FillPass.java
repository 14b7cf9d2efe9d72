/*
 * Draws the inherited kernel points as a dashed line with the prepared pen, passing getStrength
 * and a fixed final argument of 0.
 */
package graphics.render;

import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.CoordinateConverter;

public class FillPass extends KernelOperation
{
    @Override
    protected final void execute(RenderContext graphics, Pen usedState)
    {
        graphics.drawClosedCurve(usedState, CoordinateConverter.convertAll(getKernels()), getStrength(),
            0);
    }
}
