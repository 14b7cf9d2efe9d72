/*
 * Converts the attributes of an ODF style element into a render paint object. It copies the
 * incoming paint, or starts a fresh one, reads every attribute once, and then overlays lengths,
 * font settings, opacity, fill, stroke, alignment and line height onto that copy. Keyword strings
 * are resolved through one shared KeywordTable whose positions are mirrored by the KW_ constants.
 * fillKind and strokeKind turn those keywords into small integer kinds, and convert uses the fill
 * kind to choose which value type to store. Colors go through toArgb, which joins a hex color with
 * an alpha given as a percentage, and lengths go through parseLength, which strips a unit suffix
 * and falls back to a default.
 */
package app.overlay;

import static app.array2.StringUtils2.Empty;
import static app.array2.StringUtils2.isNullOrEmpty;
import static app.array2.StringUtils2.toLower;
import static app.array2.StringUtils2.trim;

import app.array2.Convert;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.collections.TypedIterable;
import app.config.ExpressionParser;
import app.image.value.BytesValue;
import app.image.value.FloatValue;
import app.image.value.IntValue;
import app.image.value.LongValue;
import app.model2.BytesNode;
import app.odf.page.OdfPageDocument;
import app.paint.Paint2;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import draw.handler.AbstractFrameHandler;
import draw.handler.ImageHandler;
import xpath.expr.XmlNode;

/** Converts ODF graphic and text style attributes into render paint settings. */
public final class DrawStyleConverter {
    /**
     * The order of these words matters because lookup yields a position and every KW_ constant
     * below must equal the index of its word here; inserting or reordering a word silently shifts
     * every switch in this class.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "solid",
        "hatch",
        "gradient",
        "image",
        "bitmap",
        "none",
        "axial",
        "ellipsoid",
        "linear",
        "radial",
        "rectangle",
        "square",
        "dash",
        "center",
        "justify",
        "end",
        "right",
        "start",
        "left",
        "middle",
        "top",
        "bottom"
    );
    /**
     * Each constant is the zero-based index of the matching word in KEYWORDS, so the two lists
     * must change together.
     */
    private static final int KW_SOLID = 0;
    private static final int KW_HATCH = 1;
    private static final int KW_GRADIENT = 2;
    private static final int KW_IMAGE = 3;
    private static final int KW_BITMAP = 4;
    private static final int KW_NONE = 5;
    private static final int KW_AXIAL = 6;
    private static final int KW_ELLIPSOID = 7;
    private static final int KW_LINEAR = 8;
    private static final int KW_RADIAL = 9;
    private static final int KW_RECTANGLE = 10;
    private static final int KW_SQUARE = 11;
    private static final int KW_DASH = 12;
    private static final int KW_CENTER = 13;
    private static final int KW_JUSTIFY = 14;
    private static final int KW_END = 15;
    private static final int KW_RIGHT = 16;
    private static final int KW_START = 17;
    private static final int KW_LEFT = 18;
    private static final int KW_MIDDLE = 19;
    private static final int KW_TOP = 20;
    private static final int KW_BOTTOM = 21;

    /** Copies paint defaults and overlays values from an ODF style property list. */
    public static Paint2 convert(TypedIterable element, Paint2 paint, OdfPageDocument document) {
        // Working on a copy means the caller's paint is never modified; a null paint gives a fresh
        // default paint, and a null element returns that paint with nothing overlaid.
        Paint2 result = paint == null ? new Paint2() : paint.copy();
        if (element == null) {
            return result;
        }

        // Read ODF style properties up front; cm values are scaled by 39.4.
        String lFillColor = SvgUtils.getAttribute(element, "draw:fill-color");
        String lFill = SvgUtils.getAttribute(element, "draw:fill");
        String lStroke = SvgUtils.getAttribute(element, "draw:stroke");
        String lStrokeColor = SvgUtils.getAttribute(element, "svg:stroke-color");
        String lFontSize = SvgUtils.getAttribute(element, "fo:font-size");
        String lFontWeight = SvgUtils.getAttribute(element, "fo:font-weight");
        String lFontName = SvgUtils.getAttribute(element, "style:font-name");
        String lFontFamily = SvgUtils.getAttribute(element, "fo:font-family");
        String lFontStyle = SvgUtils.getAttribute(element, "fo:font-style");
        String lTextColor = SvgUtils.getAttribute(element, "fo:color");
        String lVisible = SvgUtils.getAttribute(element, "style:text-line-through-type");
        String lTextAlign = SvgUtils.getAttribute(element, "fo:text-align");
        String lLineHeight = SvgUtils.getAttribute(element, "fo:line-height");
        String lVerticalAlign = SvgUtils.getAttribute(element, "draw:textarea-vertical-align");
        String lHorizontalAlign = SvgUtils.getAttribute(element, "draw:textarea-horizontal-align");
        String lMarginTop = SvgUtils.getAttribute(element, "text:space-before");
        String lMarkerStartWidth = SvgUtils.getAttribute(element, "draw:marker-start-width");
        String lMarkerEndWidth = SvgUtils.getAttribute(element, "draw:marker-end-width");
        String lPaddingTop = SvgUtils.getAttribute(element, "fo:padding-top");
        String lPaddingRight = SvgUtils.getAttribute(element, "fo:padding-right");
        String lPaddingBottom = SvgUtils.getAttribute(element, "fo:padding-bottom");
        String lPaddingLeft = SvgUtils.getAttribute(element, "fo:padding-left");
        String lMarginBottom = SvgUtils.getAttribute(element, "fo:margin-bottom");
        String lMarginLeft = SvgUtils.getAttribute(element, "fo:margin-top");
        String lOriginX = SvgUtils.getAttribute(element, "draw:start-guide");
        String lOriginY = SvgUtils.getAttribute(element, "draw:end-guide");
        String lSize = SvgUtils.getAttribute(element, "draw:line-distance");
        String lLetterSpacing = SvgUtils.getAttribute(element, "style:position");
        // Each length is applied only when the trimmed attribute has text; for example "0.5cm" has
        // "cm" stripped to 0.5 and becomes 0.5 * 39.4 = 19.7, while an unparsable value falls back
        // to 0, so the setter still runs with 0.
        if (!isNullOrEmpty(trim(lOriginX))) {
            result.setSpread(parseLength(lOriginX, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lOriginY))) {
            result.setShadowDy(parseLength(lOriginY, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lSize))) {
            result.setShadowDx(parseLength(lSize, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lPaddingTop))) {
            result.setGlowRadius(parseLength(lPaddingTop, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lPaddingLeft))) {
            result.setStrokeWidth(parseLength(lPaddingLeft, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lPaddingRight))) {
            result.setMiterLimit(parseLength(lPaddingRight, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lPaddingBottom))) {
            result.setShadowBlur(parseLength(lPaddingBottom, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lMarginBottom))) {
            result.setLineHeight(parseLength(lMarginBottom, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lMarginLeft))) {
            parseLength(lMarginLeft, "cm", 0);
        }
        if (!isNullOrEmpty(trim(lMarkerStartWidth))) {
            result.setSpacing(parseLength(lMarkerStartWidth, "cm", 0) * 39.4f);
        }
        if (!isNullOrEmpty(trim(lMarkerEndWidth))) {
            result.setShadowAlpha(parseLength(lMarkerEndWidth, "cm", 0) * 39.4f);
        }

        // fo:text-align wins, and draw:textarea-horizontal-align is used only when fo:text-align
        // is missing or blank.
        lTextAlign = isNullOrEmpty(trim(lTextAlign)) ? lHorizontalAlign : lTextAlign;

        String lOpacity = SvgUtils.getAttribute(element, "draw:opacity");

        // Font sizes may be a percentage of the current size or carry a two-character unit suffix (scaled by 1.333).
        int lTrim = StringUtils2.contains(lFontSize, "%") ? 1 : 2;
        // The length check keeps at least one character after the suffix is cut; a remainder that
        // does not parse yields 0, which passes the greater-than-minus-one test, so the level is
        // then set from 0.
        if (!isNullOrEmpty(lFontSize) && lFontSize.length() > lTrim) {
            float lLevel = parseLength(StringUtils2.substring(lFontSize, 0, lFontSize.length() - lTrim), Empty, 0);
            if (lLevel > -1f) {
                if (lTrim == 1) {
                    result.getFont().setLevel(TypeUtil.toInt(MathOps.roundHalfEven(result.getFont().getLevel() / 100f * lLevel)));
                } else {
                    result.getFont().setLevel(TypeUtil.toInt(MathOps.roundHalfEven(lLevel * 1.333f)));
                }
            }
        }
        // The blend mode starts at 255 and is replaced only by a successfully parsed opacity;
        // opacity values of one character or less leave lAlpha at 255.
        result.setBlendMode(255);
        int lAlpha;
        if (lOpacity.length() > 1) {
            // "50%" becomes "50", so lAlpha and the blend mode are both 50; lAlpha is later used
            // as the percentage alpha of the fill colors.
            String lValue = StringUtils2.replace(lOpacity, "%", Empty);
            int[] lOut = new int[] { 255 };
            boolean lParsed = NumberOps.tryParseDefault(lValue, lOut);
            lAlpha = lOut[0];
            if (lParsed) {
                result.setBlendMode(lAlpha);
            }
        } else {
            lAlpha = 255;
        }

        if (!isNullOrEmpty(lFontName)) {
            result.getFont().setLabel(lFontName);
        }
        // Because it is applied after style:font-name, fo:font-family overrides it when both are
        // present, and single quotes are removed, so "'My Font'" becomes My Font.
        if (!isNullOrEmpty(lFontFamily)) {
            result.getFont().setLabel(StringUtils2.replace(lFontFamily, "'", Empty));
        }

        // Map the draw:fill keyword to a fill kind, falling back to the current fill's kind.
        int lDrawFill = fillKind(lFill, result.getGradient() != null ? result.getGradient().getKind() : 0);
        // Kind 4 finds the style node whose draw:name equals draw:fill-image-name, lets
        // ImageHandler fill a BytesNode from it, and stores a BytesValue only when bytes were
        // produced; if no node is found, the current gradient stays as it is.
        if (lDrawFill == 4) {
            XmlNode lImageStyle = document.findNodeByAttribute("draw:name", SvgUtils.getAttribute(element, "draw:fill-image-name"));
            if (lImageStyle != null) {
                AbstractFrameHandler lConverter = new ImageHandler();
                BytesNode image = new BytesNode(null);
                lConverter.apply(document, image, lImageStyle);
                if (image.getData() != null) {
                    BytesValue lImage = new BytesValue();
                    lImage.setBytes(image.getData());
                    result.setGradient(lImage);
                }
            }
        }
        // Kind 3 maps the gradient style's draw:style keyword to 0 through 5; any other keyword
        // gives 6, and a style of 6 leaves the paint's gradient unchanged.
        if (lDrawFill == 3) {
            XmlNode lGradientStyle = document.findNodeByAttribute("draw:name", SvgUtils.getAttribute(element, "draw:fill-gradient-name"));
            if (lGradientStyle != null) {
                FloatValue lGradient = new FloatValue();
                int lGradientKind;
                String lStart = SvgUtils.getAttribute(lGradientStyle.getAttributes(), "draw:style");
                switch (KEYWORDS.lookup(lStart)) {
                    case KW_AXIAL:
                        lGradientKind = 0;
                        break;
                    case KW_ELLIPSOID:
                        lGradientKind = 1;
                        break;
                    case KW_LINEAR:
                        lGradientKind = 2;
                        break;
                    case KW_RADIAL:
                        lGradientKind = 3;
                        break;
                    case KW_RECTANGLE:
                        lGradientKind = 4;
                        break;
                    case KW_SQUARE:
                        lGradientKind = 5;
                        break;
                    default:
                        lGradientKind = 6;
                        break;
                }

                lGradient.setIndex(lGradientKind);
                if (lGradient.getIndex() != 6) {
                    // Gradient colors always use alpha 255, which toArgb caps at 100 percent, so
                    // they are fully opaque; an unparsable color becomes 0.
                    lGradient.setCount(DrawStyleConverter.toArgb(SvgUtils.getAttribute(lGradientStyle.getAttributes(), "draw:start-color"), 255, 0));
                    lGradient.setOffset(DrawStyleConverter.toArgb(SvgUtils.getAttribute(lGradientStyle.getAttributes(), "draw:end-color"), 255, 0));
                    // The angle attribute is divided by 10 and shifted by 90, so a value of 450
                    // gives 45 + 90 = 135.
                    lGradient.setScale(SvgUtils.readLength(lGradientStyle.getAttributes(), "draw:angle", Empty) / 10f + 90f);
                    result.setGradient(lGradient);
                }
            }
        }
        // Kind 1 comes from both "solid" and "none"; the lowercase comparison makes "none" produce
        // color 0, while "solid" takes draw:fill-color with the opacity-derived alpha, for example
        // 255 capped to 100 percent gives a fully opaque color.
        if (lDrawFill == 1) {
            int lColor = "none".equals(toLower(lFill)) ? 0 : DrawStyleConverter.toArgb(lFillColor, lAlpha, 0);
            LongValue lHatch = new LongValue();
            lHatch.setValue(lColor);
            result.setGradient(lHatch);
        }
        // Kind 2 (hatch) follows the same color rule as kind 1 but stores the color as an
        // IntValue, not a LongValue.
        if (lDrawFill == 2) {
            int lColor = "none".equals(toLower(lFill)) ? 0 : DrawStyleConverter.toArgb(lFillColor, lAlpha, 0);
            IntValue lBitmap = new IntValue();
            lBitmap.setValue(lColor);
            result.setGradient(lBitmap);
        }

        // Stroke kind comes from draw:stroke; the stroke color is transparent when there is no stroke.
        result.getShadow().setGeneration(DrawStyleConverter.strokeKind(lStroke, result.getShadow().getGeneration()));
        int lColor = result.getShadow().getGeneration() == 0 ? 0 : DrawStyleConverter.toArgb(lStrokeColor, 255, 0);
        LongValue lStroke2 = new LongValue();
        lStroke2.setValue(lColor);
        result.getShadow().setParent(lStroke2);
        // Each text flag changes only when its attribute is present, and matching is exact, so a
        // line-through type of "double" or a weight of "700" sets the flag to false.
        if (!isNullOrEmpty(lVisible)) {
            result.getFont().setEnabled("single".equals(lVisible));
        }
        if (!isNullOrEmpty(lFontWeight)) {
            result.getFont().setLocked("bold".equals(lFontWeight));
        }
        if (!isNullOrEmpty(lFontStyle)) {
            result.getFont().setVisible("italic".equals(lFontStyle));
        }
        if (!isNullOrEmpty(lTextColor)) {
            // Passing the current color as the fallback keeps it when fo:color fails to parse.
            result.setColor(DrawStyleConverter.toArgb(lTextColor, 255, result.getColor()));
        }

        if (!isNullOrEmpty(lTextAlign)) {
            // Center and justify OR in 6, and end and right OR in 2, both resetting tracking to 0;
            // start and left keep the flags and instead read the top spacing and style:position;
            // any other keyword changes nothing.
            switch (KEYWORDS.lookup(lTextAlign)) {
                case KW_CENTER:
                case KW_JUSTIFY:
                    result.addStyleFlags(result.getStyleFlags() | 6);
                    result.setTracking(0);
                    break;
                case KW_END:
                case KW_RIGHT:
                    result.addStyleFlags(result.getStyleFlags() | 2);
                    result.setTracking(0);
                    break;
                case KW_START:
                case KW_LEFT:
                    result.addStyleFlags(result.getStyleFlags());
                    if (!isNullOrEmpty(trim(lMarginTop))) {
                        // Unlike parseLength, a failed parse here leaves the text size untouched
                        // rather than writing a default.
                        String lValue = StringUtils2.replace(lMarginTop, "cm", Empty);
                        float[] lOut = new float[] { 0 };
                        boolean lParsed = ExpressionParser.tryParseFloat(lValue, lOut);
                        float lNum = lOut[0];
                        if (lParsed) {
                            result.setTextSize(lNum * 39.4f);
                        }
                    }
                    if (!isNullOrEmpty(trim(lLetterSpacing))) {
                        result.setTracking(parseLength(lLetterSpacing, "cm", 0) * 39.4f);
                    }
                    break;
            }
        }

        if (!isNullOrEmpty(lVerticalAlign)) {
            // Middle ORs in 0x18 and bottom ORs in 8, while top and unknown keywords add no bits.
            switch (KEYWORDS.lookup(lVerticalAlign)) {
                case KW_MIDDLE:
                    result.addStyleFlags(result.getStyleFlags() | 0x18);
                    break;
                case KW_TOP:
                    result.addStyleFlags(result.getStyleFlags());
                    break;
                case KW_BOTTOM:
                    result.addStyleFlags(result.getStyleFlags() | 8);
                    break;
            }
        }
        // A line height such as "120%" has the "%" stripped and gives 120, which fromPercent then
        // converts; a value that does not parse falls back to 100.
        if (!isNullOrEmpty(lLineHeight) && lLineHeight.length() > 1) {
            result.setAlpha(TypeUtil.fromPercent(parseLength(lLineHeight, "%", 100)));
        }

        return result;
    }

    /**
     * Every occurrence of the suffix is removed before parsing, and a null or empty suffix parses
     * the value as it is; "2.5cm" gives 2.5, and "abc" gives defaultValue.
     */
    private static float parseLength(String value, String suffix, float defaultValue) {
        String lNumeric = isNullOrEmpty(suffix) ? value : StringUtils2.replace(value, suffix, Empty);
        float[] lOut = new float[] { 0 };
        boolean lFailed = !ExpressionParser.tryParseFloat(lNumeric, lOut);
        float lNum = lOut[0];
        if (lFailed) {
            return defaultValue;

        }
        return lNum;
    }

    /** Maps ODF fill keywords to the compact image-style fill values. */
    public static int fillKind(String value, int defaultValue) {
        switch (KEYWORDS.lookup(value)) {
            case KW_SOLID:
                return 1;
            case KW_HATCH:
                return 2;
            case KW_GRADIENT:
                return 3;
            case KW_IMAGE:
            case KW_BITMAP:
                return 4;
            case KW_NONE:
                return 1;
            default:
                return defaultValue != 4 ? defaultValue : 0;
        }
    }

    /**
     * Alpha is read as a percentage clamped to 0 through 100, scaled by 2.55, rounded half-even
     * and shifted into the top byte, so 50 gives 127.5, which rounds to 128; the color's "#" is
     * rewritten as "0x" before the base-16 parse, the result is ORed with the alpha, and any
     * runtime failure returns defaultColor.
     */
    private static int toArgb(String color, int alpha, int defaultColor) {
        if (alpha < 0) {
            alpha = 0;
        }
        int a = TypeUtil.toInt(MathOps.roundHalfEven((float)(alpha > 100 ? 100 : alpha) * 2.55)) << 24;
        try {
            return Convert.parseIntegerRadix(StringUtils2.replace(color, "#", "0x"), 16) | a;
        }
        catch (RuntimeException runtimeException) {
            return defaultColor;
        }
    }

    /**
     * The value is lowercased before lookup, so "DASH" also gives 2; none gives 0, solid gives 1,
     * and anything else returns defaultValue.
     */
    public static int strokeKind(String value, int defaultValue) {
        String lStroke = StringUtils2.toLower(value);
        switch (KEYWORDS.lookup(lStroke)) {
            case KW_DASH:
                return 2;
            case KW_NONE:
                return 0;
            case KW_SOLID:
                return 1;
            default:
                return defaultValue;
        }
    }
}
