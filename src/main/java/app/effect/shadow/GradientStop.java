/*
 * Contract for an effect element: an int type code, a shader builder that returns a pixel array
 * paired with a rectangle, and a notification hook.
 */
package app.effect.shadow;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.metrics.PsdLayer;
import imageproc.raster.Pair;
import psd.layer.effects.LayerEffects;

public interface GradientStop {
    public int getType();

    public Pair<int[], Rect2> createShader(int[] pixels, LayerEffects effects, Rect2 bounds, Point2 firstPoint, Point2 secondPoint, PsdLayer layer);

    public void apply();
}
