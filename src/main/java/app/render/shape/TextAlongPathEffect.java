/*
 * Lays out the renderer's text one character at a time at per-character points inside a group
 * built from the renderer's spec with its y axis flipped. The bounding rectangle is grown by each
 * drawn glyph's measured size and handed to refresh before the group is closed.
 */
package app.render.shape;

import app.doc.engine.diagram.graphics.Font;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import app.doc.engine.diagram.graphics.Size;
import app.doc.engine.diagram.graphics.TextMeasurer;
import app.ui.scene.RendererBinder;
import app.ui.scene.SceneGroup;
import app.doc.engine.diagram.rendering.internal.converters.MatrixConverter;
import app.doc.engine.diagram.rendering.internal.fonts.FontFactory;
import drawing.paint.Matrix;
import app.doc.engine.diagram.rendering.internal.system.CharUtil;
import app.array2.StringUtil;
import imaging.psd.core.engine.nodes.SchemaNode;
import app.doc.engine.shared.RectUtil;

public class TextAlongPathEffect extends RendererBinder<SchemaNode> {
    @Override
    public void bind(SceneGroup cursor) {
        Matrix spec = MatrixConverter.toGradientSpec(renderer.getSpec());
        spec.scale(1, -1, 0);
        cursor.enterGroup(spec);
        Font fontDef = renderer.getFont();
        // The font set through setMargin is created from the renderer's font name, size and italic
        // flag, while measuring below uses the original Font.
        cursor.setMargin(FontFactory
                .getInstance()
                .createFont(fontDef.getName(),
                        fontDef.getSize(),
                        fontDef.isItalic()));

        Rectangle rect = Rectangle.empty();
        int length = renderer.getText().length();
        // Points are indexed by character position, so the array must have at least as many
        // entries as the text has characters, including skipped ones.
        Point[] points = renderer.getPoints();
        for (int i = 0; i < length; i++) {
            char c = renderer.getText().charAt(i);
            if (CharUtil.isWhitespace(c) || CharUtil.isControl(c)) {
                continue;
            }
            String text = StringUtil.substring(renderer.getText(), i, 1);
            Point point = points[i].copy();
            // Negating y cancels the -1 y scale added to the group. A point at y 20 is passed as
            // -20.
            point.setY(-point.getY());
            cursor.addText(text, point);
            Size size = TextMeasurer.measureString(fontDef, text);
            // The first drawn glyph seeds the rectangle. If every character is whitespace or a
            // control character, an empty rectangle is refreshed.
            if (rect.isEmpty()) {
                rect = new Rectangle(point, size);
            } else {
                RectUtil.unionRect(rect, new Rectangle(point, size)).copyTo(rect);
            }
        }
        cursor.refresh(rect);
        // Closes the group entered at the start of bind.
        cursor.refreshChildren();
    }
}
