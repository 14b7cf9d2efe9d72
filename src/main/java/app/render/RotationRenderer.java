/*
 * Draws an arc marker over bounds taken from a RotationLimits component, or draws an image instead
 * when the marker is disabled. Acceleration and speed act as the start and end angles in radians.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Motion;
import app.graphics.bezier.CanvasPainter;
import app.layout.page.BaseContext;
import app.graphics.convert.GraphicsConverter;
import app.array2.MathOps;
import app.arrays.TypeUtil;

public class RotationRenderer extends NodeRenderer {

    /**
     * Draws the element's RotationLimits component on the given context.
     * If the marker is enabled, it calculates the start and sweep angles and draws the marker;
     * otherwise it draws the whole bounds.
     *
     * @param context The rendering context.
     * @param element The element to be rendered.
     */
    public void render(BaseContext context, Element2 element) {
        Motion dim = TypeUtil.findComponent(element, Motion.class);
        if (dim == null) return; // unable to continue, required data is missing

        // Multiplying by this converts radians to degrees; for example, 1.5708 gives about 90.
        final double TO_DEGREES = 57.29577951308232;
        final double TURNS_EPSILON = 0.1;

        float startAngle = (float) (dim.getAcceleration() * TO_DEGREES);
        // The sweep is end minus start, so it can be negative. Acceleration 0 and speed 1.5708
        // give start 0 and sweep about 90. Equal values give a sweep of 0, which the next check
        // turns into 360.
        float sweepAngle =
                (float) (dim.getSpeed() * TO_DEGREES) - startAngle;
        // an almost empty sweep means a full turn
        if (MathOps.absFloat(sweepAngle) < TURNS_EPSILON) sweepAngle = 360;

        boolean markerEnabled = dim.isEnabled();

        CanvasPainter state = context.getState();
        if (markerEnabled) {
            // Both branches use the base initBounds rectangle, from the origin to converted Y and
            // negated converted X.
            state.drawMarker(
                    new RectangleF(0, 0, GraphicsConverter.toPixels(dim.getY()), -GraphicsConverter.toPixels(dim.getX())),
                    startAngle, sweepAngle);
        } else {
            state.drawImage(
                    new RectangleF(0, 0, GraphicsConverter.toPixels(dim.getY()), -GraphicsConverter.toPixels(dim.getX())));
        }
    }

    public void postRender(BaseContext context, Element2 element) {
    }

}
