/*
 * The last styling step of a shape: a shape inside an SVG a element becomes a hyperlink. The
 * nearest a ancestor with an href (or xlink:href) gives the link target, and the link area is the
 * shape's bounds; a target starting with '#' is an internal reference. Shapes outside any link are
 * left as they are.
 */
package app.css;

import app.chart.layout.GlyphGroup;
import app.chart.layout.ValueKey;
import svg.element2.SvgElement;

final class ShapeStyler {
    private ShapeStyler() {
    }

    static void apply(GlyphGroup path, SvgElement element) {
        for (SvgElement current = element; current != null; current = current.parent) {
            if ("a".equals(current.tagName)) {
                Object href = current.attributes.containsKey("xlink:href") ? current.attributes.get("xlink:href")
                        : current.attributes.get("href");
                if (href != null && href.toString().length() != 0) {
                    path.setStyle(new ValueKey(BlockInfo.pathBounds(path), href.toString()));
                    return;
                }
            }
        }
    }
}
