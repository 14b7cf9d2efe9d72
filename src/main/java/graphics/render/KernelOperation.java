/*
 * Fills the converted kernel points with the pen, scaled by a strength value that is zero until
 * set.
 */
package graphics.render;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.canvas.Pen;
import app.canvas.RenderContext;
import app.render.geometry.CoordinateConverter;

public class KernelOperation extends RenderPass {
    private MutablePoint[] kernels;
    private float strength;

    public void setStrength(float f) {
        this.strength = f;
    }

    public MutablePoint[] getKernels() {
        return this.kernels;
    }

    public float getStrength() {
        return this.strength;
    }

    public void setKernels(MutablePoint[] kernels) {
        // The array is kept by reference, so changes the caller makes to it later show up in the
        // next execute; it is null until set.
        this.kernels = kernels;
    }

    @Override // graphics.render.RenderPass
    protected void execute(RenderContext canvas, Pen paint) {
        canvas.drawCurve(paint, CoordinateConverter.convertAll(this.kernels), this.strength);
    }
}
