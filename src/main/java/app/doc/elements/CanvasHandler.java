/*
 * Writes and reads a ShapeElement as a "Canvas" element. writeProperties emits the render
 * transform, clip and fill, each only when it is non-null. createElement builds a fresh
 * ShapeElement and applies each value only when its read reports success. The fill is written and
 * read under the name "Hyperlink".
 */
package app.doc.elements;

import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.ValueKey;
import drawing.paint.Matrix;
import app.arrays.TypeUtil;

/**
 * Canvas element.
 */
final class CanvasHandler extends ElementHandler {
    @Override
    protected final void writeProperties(SceneNode node, ContentWriter writer) {
        ShapeElement typedEl = TypeUtil.castTo(node, ShapeElement.class);

        if (typedEl.getImage() != null)
            writer.getStream().writeMatrix("RenderTransform", typedEl.getImage());
        if (typedEl.getShape() != null)
            writer.getStream().writeRaw("Clip", typedEl.getShape());
        if (typedEl.getFill() != null)
            writer.getStream().writeNavigation("Hyperlink", typedEl.getFill());
    }

    @Override
    protected final SceneNode createElement(ReadContext context) {
        ShapeElement result = new ShapeElement();
        // One-slot arrays act as out-parameters for the ReadContext readers. When a key is missing
        // its setter is never called, so the new element keeps its default for that property.
        Matrix[] renderTransform = { null };
        if (context.readMatrix("RenderTransform", renderTransform)) {
            result.setTable(renderTransform[0]);
        }
        GlyphGroup[] clip = { null };
        if (context.readGlyphGroup("Clip", clip)) {
            result.setOwner(clip[0]);
        }
        ValueKey[] hyperlink = { null };
        if (context.readLink("Hyperlink", hyperlink)) {
            result.setFill(hyperlink[0]);
        }
        return result;
    }

    @Override
    protected final String getName() {
        return "Canvas";
    }

    @Override
    public final boolean canHandle(SceneNode node) {
        return TypeUtil.isInstance(node, ShapeElement.class);
    }
}
