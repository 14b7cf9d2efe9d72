/*
 * Rescales a stored source rectangle to a new size. copyRectTo must run first. accept then derives
 * the per-axis scale from the new width and height, and stores the rounded, scaled origin with
 * that size in mappedRect. The constructor's target dimensions are kept but are not read by
 * accept.
 */
package app.geometry.matrix;

import app.array2.MathOps;
import app.arrays.TypeUtil;
import app.geometry.ThreeIntHandler;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class RegionMapper implements ThreeIntHandler {
    private Rect2 sourceRect;
    private int targetWidth;
    private Rect2 mappedRect;
    private int targetHeight;

    public RegionMapper(int targetWidth, int targetHeight) {
        this.sourceRect = new Rect2();
        this.mappedRect = new Rect2();
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public final void copyRectTo(Rect2 target) {
        target.copyTo(this.sourceRect);
    }

    @Override
    public final void accept(int w, int h, int depth) {
        // scale mapping
        double scaleX = ((double) w / this.sourceRect.getWidth());
        double scaleY = ((double) h / this.sourceRect.getHeight());

        // round the mapped origin
        int left = TypeUtil.toInt(MathOps
                .roundHalfEven(this.sourceRect.getLeft() * scaleX));
        int top = TypeUtil.toInt(MathOps
                .roundHalfEven(this.sourceRect.getTop() * scaleY));

        this.mappedRect  = new Rect2(left, top, w, h);
    }

    public final Rect2 getMappedRect() {
        return mappedRect;
    }
}
