/*
 * Base of the renderer tree walk. renderTree sets up a shape's bounds and selection, calls the
 * subclass render, recurses into the children through the converter registry, and finally calls
 * postRender. Because postRender runs after all descendants, state that a subclass sets in render
 * stays in effect for the whole subtree and is undone on the way back up.
 */
package app.render;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Node2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Shape2;
import app.layout.page.BaseContext;
import app.graphics.convert.GraphicsConverter;
import drawing.paint.Paint2;
import app.convert2.ConverterRegistry;
import xpath.program.IntHolder;
import app.arrays.TypeUtil;

public abstract class NodeRenderer {

    public void initBounds(Shape2 element, BaseContext context) {
        // Default bounds run from the origin to (converted Y, negated converted X); MarkerRenderer
        // overrides this.
        element.setStyle(new RectangleF(0, 0, GraphicsConverter.toPixels(element.getY()), -GraphicsConverter.toPixels(element.getX())));
    }

    public abstract void render(BaseContext context, Element2 element);

    public void renderTree(BaseContext context, Element2 element, IntHolder selectState) {
        Shape2 shape = TypeUtil.findComponent(element, Shape2.class);
        if (shape != null) {
            initBounds(shape, context);

            Item root = context.getRoot();
            // Without a root brush the selection is not touched, so an earlier node's selection
            // stays active.
            if (root != null) {
                Paint2 outline = GraphicsConverter.createShape(context.getRoot(), shape.getStyle());
                context.getState().setSelection(outline);
            }
        }

        render(context, element);

        // process all children if node has one
        Node2 node = TypeUtil.findComponent(element, Node2.class);
        if (node != null) {
            ResizableList<Element2> children = node.getChildren();
            final int childSize = children.size();
            for (int i = 0; i < childSize; ++i) {
                Element2 child = children.get5(i);
                // A child with no registered converter is skipped together with its whole subtree.
                // selectState is passed down unchanged.
                NodeRenderer converter = ConverterRegistry.findConverter(child);
                if (converter != null)
                    converter.renderTree(context, child, selectState);
            }
        }

        postRender(context, element);
    }

    public abstract void postRender(BaseContext context, Element2 element);

}
