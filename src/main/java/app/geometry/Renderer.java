/*
 * Declares a single paint operation that takes a drawable, a bitmap and a render context.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.canvas.Bitmap2;
import app.canvas.RenderContext;

public interface Renderer {
    void paint(Image2 drawable, Bitmap2 graphics, RenderContext cc);
}
