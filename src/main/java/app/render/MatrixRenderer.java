/*
 * Loads a Viewport into the context and swaps out the state's base context for the element's
 * subtree. postRender restores the base context once the children are done.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import app.layout.page.BaseContext;
import app.graphics.convert.GraphicsConverter;
import app.arrays.TypeUtil;

public class MatrixRenderer extends NodeRenderer {

    /**
     * Applies the element's viewport to the given context.
     * If the element has a viewport component, it sets the resolution, margin, offsetX and alpha from it.
     *
     * @param context The rendering context.
     * @param element The element to be rendered.
     */
    public void render(BaseContext context, Element2 element) {
        // This is cleared before the viewport check, so the context is disabled even when the
        // element has no Viewport.
        context.setEnabled(false);
        Rect2 dim = TypeUtil.findComponent(element, Rect2.class);
        if (dim == null) return; // unable to continue, required data is missing

        // Top and height are negated. Width and height become the offsetX and alpha that
        // MarkerRenderer.initBounds reads.
        context.setResolution(GraphicsConverter.toPixels(dim.getLeft()));
        context.setMargin(-GraphicsConverter.toPixels(dim.getTop()));
        context.setOffsetX(GraphicsConverter.toPixels(dim.getWidth()));
        context.setAlpha(-GraphicsConverter.toPixels(dim.getHeight()));

        context.getState().replaceBaseContext(null);
    }

    public void postRender(BaseContext context, Element2 element) {
        context.getState().restoreBaseContext();
    }

}
