/*
 * Turns SVG text content into TextNode scene nodes. It keeps a running pen: applyPosition starts it
 * at a text element's x and y (shifted by dx and dy), resetAdvance sets how far the pen has moved
 * along the line, and every run of characters drawn by addText or addPlainText moves it on by the
 * run's width. tspan and altGlyph elements only move the pen through their own x, y, dx and dy;
 * their characters arrive as rawText children. A run takes font-family, font-size, font-weight,
 * font-style, fill, stroke, stroke-width and text-anchor from the nearest element on its parent
 * chain that sets them, and its transform attribute through the shared transform parser. Families
 * named by SVG font elements are recorded by loadFontDefinitions and drawn with the default family,
 * since their glyphs are outlines rather than a font file. getReferenceIds keeps the altGlyphDef
 * ids and the glyph references they stand for.
 */
package app.css;

import app.array2.StringUtils2;
import app.canvas.FloatSize;
import app.canvas.Point2F;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.codec.stream.FontManager;
import app.collections2.HashDictionary;
import app.imaging.core.common.render.engine.generator.ClassGenerator;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import svg.element2.SvgElement;

final class SvgTextRenderer {
    private final BlockInfo shapeConverter;
    private final LengthResolver lengthResolver;
    private final SvgTransformParser transformParser;
    private final FontManager fonts;

    /**
     * altGlyphDef id to the glyph reference of its glyphRef; filled by the converter.
     */
    private final HashDictionary<String, String> referenceIds = new HashDictionary<String, String>();
    /**
     * Family names declared by SVG font elements, keyed by the name as written.
     */
    private final HashDictionary<String, SvgElement> fontDefinitions = new HashDictionary<String, SvgElement>();

    private float startX;
    private float startY;
    private float advance;

    /**
     * The resource loader and style sheets are taken for the converter's signature; the styles
     * that apply to text are already merged into the elements' attributes when it is drawn.
     */
    SvgTextRenderer(BlockInfo shapeConverter, LengthResolver lengthResolver, SvgTransformParser transformParser,
            TransformTarget resourceLoader, NodeHolder styleSheets, FontManager fonts) {
        this.shapeConverter = shapeConverter;
        this.lengthResolver = lengthResolver;
        this.transformParser = transformParser;
        this.fonts = fonts;
    }

    /**
     * Removes every CSS comment from a style attribute; an unclosed comment runs to the end.
     * Example: "fill:red;/* note *&#47;stroke:blue" gives "fill:red;stroke:blue".
     */
    static String stripComments(String style) {
        if (style == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(style.length());
        int pos = 0;
        while (pos < style.length()) {
            int open = style.indexOf("/*", pos);
            if (open < 0) {
                result.append(style, pos, style.length());
                break;
            }
            result.append(style, pos, open);
            int close = style.indexOf("*/", open + 2);
            pos = close < 0 ? style.length() : close + 2;
        }
        return result.toString();
    }

    final HashDictionary<String, String> getReferenceIds() {
        return referenceIds;
    }

    /**
     * Records the family of an SVG font element, read from its font-face child or, failing that,
     * from its own id.
     */
    final void loadFontDefinitions(SvgElement font) {
        String family = null;
        for (int i = 0; i < font.children.size(); i++) {
            SvgElement child = (SvgElement) font.children.get(i);
            if (child != null && "font-face".equals(child.tagName) && child.attributes.containsKey("font-family")) {
                family = child.attributes.get("font-family").toString();
            }
        }
        if (family == null && font.attributes.containsKey("id")) {
            family = font.attributes.get("id").toString();
        }
        if (family != null) {
            fontDefinitions.put(StringUtils2.trim(family), font);
        }
    }

    final void resetAdvance(float value) {
        this.advance = value;
    }

    /**
     * Starts a text element's line at its x and y plus dx and dy; a missing value counts as 0.
     */
    final void applyPosition(SvgElement element, FloatSize viewport) {
        startX = length(element, "x", viewport) + length(element, "dx", viewport);
        startY = length(element, "y", viewport) + length(element, "dy", viewport);
    }

    /**
     * Draws the characters of a rawText child of a text or altGlyph element.
     */
    final void addText(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator generator) {
        drawRun(element, parent, viewport);
    }

    /**
     * For a tspan, moves the pen by its own position attributes; for a rawText child of a tspan,
     * draws its characters.
     */
    final void addPlainText(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator generator) {
        movePen(element, viewport);
        drawRun(element, parent, viewport);
    }

    /**
     * An altGlyph element moves the pen like a tspan; its characters follow as rawText children.
     */
    final void addTextPath(SvgElement element, ShapeElement parent, FloatSize viewport, ClassGenerator generator) {
        movePen(element, viewport);
    }

    /**
     * An absolute x or y starts a new chunk of the line there; dx and dy shift the pen.
     */
    private void movePen(SvgElement element, FloatSize viewport) {
        if (element.attributes.containsKey("x")) {
            startX = length(element, "x", viewport);
            advance = 0.0F;
        }
        if (element.attributes.containsKey("y")) {
            startY = length(element, "y", viewport);
        }
        advance += length(element, "dx", viewport);
        startY += length(element, "dy", viewport);
    }

    private void drawRun(SvgElement element, ShapeElement parent, FloatSize viewport) {
        String text = collapseWhitespace(element.text);
        if (text.length() == 0) {
            return;
        }
        float size = SvgConverter.defaultFontSize;
        String sizeValue = inherited(element, "font-size");
        if (sizeValue != null) {
            size = lengthResolver.resolveWithViewport(sizeValue, "font-size", element, viewport);
        }
        int style = 0;
        String weight = inherited(element, "font-weight");
        if (weight != null && ("bold".equals(weight) || "bolder".equals(weight) || isHeavy(weight))) {
            style |= 1;
        }
        String fontStyle = inherited(element, "font-style");
        if ("italic".equals(fontStyle) || "oblique".equals(fontStyle)) {
            style |= 2;
        }
        MeasuredFont font = fonts.createFont(familyOf(element), size, style, 0);
        float width = font.stringWidth(text);

        float x = startX + advance;
        String anchor = inherited(element, "text-anchor");
        if ("middle".equals(anchor)) {
            x -= width / 2.0F;
        } else if ("end".equals(anchor)) {
            x -= width;
        }

        ArgbColor fill = color(inherited(element, "fill"), ArgbColor.BLACK);
        ArgbColor strokeColor = color(inherited(element, "stroke"), ArgbColor.TRANSPARENT);
        StrokeStyle stroke = null;
        if (!ArgbColor.TRANSPARENT.equals(strokeColor)) {
            String strokeWidth = inherited(element, "stroke-width");
            float penWidth = strokeWidth == null || "-1".equals(strokeWidth) ? 1.0F
                    : lengthResolver.resolveWithViewport(strokeWidth, "stroke-width", element, viewport);
            stroke = new StrokeStyle(strokeColor, penWidth);
        }

        // The node's origin is the top of the line box: the baseline lies one ascent below it.
        TextNode node = new TextNode(font, new SolidBrush(fill), stroke,
                new Point2F(x, startY - font.getAscent()), text,
                new FloatSize(width, font.getAscent() + font.getDescent()), 0.0F);
        SvgElement holder = element.attributes.containsKey("transform") ? element
                : element.parent != null && element.parent.attributes.containsKey("transform") ? element.parent : null;
        if (holder != null) {
            transformParser.applyTransform(holder, node, viewport);
        }
        parent.addChild(node);
        advance += width;
    }

    /**
     * A numeric weight of 600 or more, as "700" for bold.
     */
    private static boolean isHeavy(String weight) {
        for (int i = 0; i < weight.length(); i++) {
            if (!Character.isDigit(weight.charAt(i))) {
                return false;
            }
        }
        return weight.length() != 0 && Integer.parseInt(weight) >= 600;
    }

    /**
     * The first family of the font-family list, without quotes; a family declared by an SVG font
     * element, or none at all, gives the font manager's default family.
     */
    private String familyOf(SvgElement element) {
        String families = inherited(element, "font-family");
        if (families != null) {
            String first = StringUtils2.trim(StringUtils2.splitChar(families, ',')[0]);
            first = StringUtils2.trimChars(StringUtils2.trimChars(first, '\''), '"');
            if (first.length() != 0 && !fontDefinitions.containsKey(first)) {
                return first;
            }
        }
        return fonts.getDefaultFamily();
    }

    /**
     * "none" and "transparent" give TRANSPARENT, a missing value the fallback, anything else the
     * colour the style parser reads.
     */
    private ArgbColor color(String value, ArgbColor fallback) {
        if (value == null) {
            return fallback;
        }
        if ("none".equals(value) || "transparent".equals(value)) {
            return ArgbColor.TRANSPARENT;
        }
        return ArgbColor.fromNative(shapeConverter.getStyleParser().parseColor(value));
    }

    /**
     * The value on the element itself or on the nearest ancestor that sets it, or null.
     */
    private static String inherited(SvgElement element, String name) {
        for (SvgElement current = element; current != null; current = current.parent) {
            if (current.attributes.containsKey(name)) {
                Object value = current.attributes.get(name);
                if (value != null && !"inherit".equals(value.toString())) {
                    return StringUtils2.trim(value.toString());
                }
            }
        }
        return null;
    }

    /**
     * The first length of the attribute (a list such as "10 20" gives 10), or 0 when it is
     * missing.
     */
    private float length(SvgElement element, String name, FloatSize viewport) {
        if (!element.attributes.containsKey(name)) {
            return 0.0F;
        }
        String value = StringUtils2.trim(element.attributes.get(name).toString());
        String first = StringUtils2.splitChar(value.replace(',', ' '), ' ')[0];
        if (first.length() == 0) {
            return 0.0F;
        }
        String axis = "x".equals(name) || "dx".equals(name) ? "x" : "y";
        return lengthResolver.resolveWithViewport(first, axis, element, viewport);
    }

    /**
     * Line breaks and tabs become spaces and runs of spaces collapse to one, as SVG does by
     * default; a null text gives an empty one.
     */
    private static String collapseWhitespace(String text) {
        if (text == null) {
            return StringUtils2.Empty;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean space = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                if (!space && result.length() > 0) {
                    result.append(' ');
                }
                space = true;
            } else {
                result.append(c);
                space = false;
            }
        }
        return result.toString();
    }
}
