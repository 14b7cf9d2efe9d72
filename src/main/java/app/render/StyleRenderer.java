/*
 * Applies a fill brush and a stroke style from the document to a node's subtree. Both are looked
 * up through keys on the element's Grid component, and postRender clears them after the children
 * have drawn.
 */
package app.render;

import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Grid;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import app.layout.page.BaseContext;
import app.graphics.convert.GraphicsConverter;
import drawing.paint.ArgbColor;
import drawing.paint.StrokeStyle;
import app.arrays.TypeUtil;

public class StyleRenderer extends NodeRenderer {

    /**
     * Applies the fill and stroke referenced by the element's grid component to the provided context.
     *
     * @param context The rendering context.
     * @param element The element to be rendered.
     */
    public void render(BaseContext context, Element2 element) {
        Grid r = TypeUtil.findComponent(element, Grid.class);
        if (r == null) return; // unable to continue, required data is missing

        context.getState().replaceBaseContext(null);

        Item clip;
        // A height above zero is a key into the document's items. The brush found becomes the
        // context root, which renderTree uses for selections and MarkerRenderer uses for outline
        // color. A zero, negative or unknown key leaves the root unchanged.
        if (r.getHeight() > 0 && context.getDocument().getItems().containsKey(r.getHeight())) {
            clip = context.getDocument().getItems().get(r.getHeight());
            context.setRoot(clip);
        }

        if (r.getWidth() > 0 && context.getDocument().getRecords().containsKey(r.getWidth())) {
            Record style = context.getDocument().getRecords().get(r.getWidth());
            StrokeStyle image = GraphicsConverter.buildImage(style);
            context.getState().setTextStyle(image);
        }

        // This check runs after the record lookup, so for a document version below 400 the stroke
        // is black even when a record supplied one.
        if (context.getDocument().getVersion() < 400) {
            context.getState().setTextStyle(new StrokeStyle(ArgbColor.BLACK));
        }
    }

    public void postRender(BaseContext context, Element2 element) {
        context.getState().restoreBaseContext();
        // Root and text style are reset to null rather than to the values they held before render.
        context.setRoot(null);
        context.getState().setTextStyle(null);
    }

}
