/*
 * Runs every wrapped shaper in array order over the same area and pixel buffer, so later shapers
 * draw over or blend with the output of earlier ones.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class ChainedRenderer implements TextShaper {
    private final TextShaper[] renderers;

    public ChainedRenderer(TextShaper[] renderers) {
        this.renderers = renderers;
    }

    @Override
    public final void shape(Rect2 area, int[] pixels, Point2 from, Point2 to) {
        for (TextShaper renderer : this.renderers) {
            renderer.shape(area, pixels, from, to);
        }
    }
}
