/*
 * Lays out the renderer's text one character at a time at per-character points inside a group
 * built from the renderer's spec with its y axis flipped. The bounding rectangle is grown by each
 * drawn glyph's measured size and handed to refresh before the group is closed.
 */
package app.render.shape;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RecordingCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.codec.stream.FontManager;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import drawing.paint.Matrix;
import app.array2.StringUtil;
import imaging.psd.core.engine.nodes.SchemaNode;

public class TextAlongPathEffect extends RendererBinder<SchemaNode> {

    /**
     * ProviderRegistry creates the renderer through this constructor, with the spec to draw.
     */
    public TextAlongPathEffect(SchemaNode spec) {
        this.renderer = spec;
    }

    @Override
    public void render(SceneGroup cursor) {
        SchemaNode renderer = (SchemaNode) this.renderer;
        Matrix spec = renderer.getMatrix().copy();
        spec.scale(1, -1, 0);
        cursor.enterGroup(spec);
        FontDescriptor fontDef = renderer.getFont();
        // The font set through setMargin is created from the renderer's font name, size and italic
        // flag, while measuring below uses the original Font.
        cursor.setMargin(FontManager
                .getInstance()
                .createFontNoFallback(fontDef.getName(),
                        fontDef.getSize(),
                        fontDef.isItalic() ? 2 : 0));

        RectangleF rect = RectangleF.empty();
        int length = renderer.getName().length();
        // Points are indexed by character position, so the array must have at least as many
        // entries as the text has characters, including skipped ones.
        MutablePoint[] points = renderer.getPoints();
        for (int i = 0; i < length; i++) {
            char c = renderer.getName().charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c)) {
                continue;
            }
            String text = StringUtil.substring(renderer.getName(), i, 1);
            MutablePoint point = points[i].copy();
            // Negating y cancels the -1 y scale added to the group. A point at y 20 is passed as
            // -20.
            point.setY(-point.getY());
            cursor.addText(text, point);
            SizeF size = RecordingCanvas.measureString(fontDef, text);
            // The first drawn glyph seeds the rectangle. If every character is whitespace or a
            // control character, an empty rectangle is refreshed.
            if (rect.isEmpty()) {
                rect = new RectangleF(point, size);
            } else {
                RectangleF.union(rect, new RectangleF(point, size)).copyTo(rect);
            }
        }
        cursor.refresh(rect);
        // Closes the group entered at the start of render.
        cursor.refreshChildren();
    }
}
