/*
 * Converts CSS/SVG length strings such as "12pt", "2em" or "50%" into pixel floats.
 * resolveWithViewport splits a trailing two-character unit off the number and parses the number
 * with en-US formatting. It scales the number by a unit factor that the constructor derives from
 * the screen DPI, and stores most results in a per-instance cache keyed by the raw string.
 * Percentages of geometric attributes are then scaled against a viewport size, falling back to
 * parentWidth and parentHeight, so callers should set those first. Any runtime failure during
 * resolution yields 0.
 */
package app.css;

import app.array2.Convert;
import app.array2.FloatText;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.collections2.HashDictionary;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.keywords.KeywordTable;
import svg.element2.SvgElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LengthResolver {
    /**
     * Keyed by the raw input string only, so one stored result serves every attribute name and
     * element; it holds the value after unit conversion but before any percentage scaling.
     */
    private final HashDictionary<String, Float> cache = new HashDictionary();
    private float parentHeight = 0.0F;
    private float parentWidth = 0.0F;

    /**
     * Attribute names whose percentages scale by the viewport width; verticalAttributes and
     * bothAxes below play the same role for the height and for the normalised diagonal.
     */
    private final List<String> horizontalAttributes = Arrays.asList("x", "width");
    private final List<String> verticalAttributes = Arrays.asList("y", "height");
    private final List<String> bothAxes = Collections.singletonList("xy");
    private float pixelsPerInch;
    private float pixelsPerMm;
    private float pixelsPerCm;
    private float pixelsPerPica;
    private float pixelsPerPoint;

    private static final KeywordTable units;

    static {
        // A unit's position in this table picks the switch case in resolveWithViewport, so
        // reordering entries changes which conversion each unit gets.
        units = new KeywordTable(new String[]{"", "px", "pt", "em", "ex", "%", "in", "cm", "mm", "pc"});
    }

    static float percentOfSize(FloatRect rect, float value, boolean useHeight) {
        return (useHeight ? rect.getHeight() : rect.getWidth()) / 100.0F * value;
    }

    public final float getParentWidth() {
        return this.parentWidth;
    }

    public final void setParentWidth(float value) {
        this.parentWidth = value;
    }

    public final float getParentHeight() {
        return this.parentHeight;
    }

    public final void setParentHeight(float value) {
        this.parentHeight = value;
    }

    /**
     * Derives per-unit pixel factors from one DPI value using 2.54 cm, 6 picas and 72 points per
     * inch and 10 mm per cm; at 96 DPI a point would be 96 / 72 ≈ 1.333 px.
     */
    LengthResolver() {
        this.pixelsPerInch = ScreenDefaults.getDpi();
        this.pixelsPerCm = ScreenDefaults.getDpi() / 2.54F;
        this.pixelsPerMm = ScreenDefaults.getDpi() / 2.54F / 10.0F;
        this.pixelsPerPica = ScreenDefaults.getDpi() / 6.0F;
        this.pixelsPerPoint = ScreenDefaults.getDpi() / 72.0F;
    }

    final float resolveLength(String value, String name, SvgElement parent) {
        // Passes a copy of the default size; when that copy reports empty, resolution falls back
        // to the stored parent dimensions.
        return this.resolveWithViewport(value, name, parent, FloatSize.DEFAULT.copy());
    }

    final float resolveWithViewport(String value, String name, SvgElement resources, FloatSize size) {
        // Supplied to the number conversion below so the numeric text is parsed with en-US
        // formatting.
        CallContext inv = new CallContext("en-US");
        try {
            if (this.cache.containsKey(value)) {
                return this.cache.get(value);
            } else {
                float unit = 1.0F;
                boolean cached = false;
                String text = StringUtils2.EMPTY;
                String number = value;
                float rv;
                // Example: "12pt" gives suffix "pt", which fails to parse, so text becomes "pt"
                // and number "12"; "100" gives "00", which parses, so the whole string stays the
                // number with no unit. Strings shorter than three characters never get a unit
                // split here.
                if (value.length() >= 3) {
                    String suffix = StringUtils2.substring(value,value.length() - 2, 2);
                    float[] output = new float[]{0.0F};
                    // the last two characters are a unit unless they parse as a number
                    if (!FloatText.tryParseFloat(StringUtils2.trimChars(suffix, '.'), output)) {
                        text = StringUtils2.substring(value,value.length() - 2, 2);
                        number = StringUtils2.substring(value,0, value.length() - 2);
                    }
                }

                if (StringUtils2.endsWithComparison(value, "%", (short) 0)) {
                    text = StringUtils2.substring(value,value.length() - 1, 1);
                    number = StringUtils2.substring(value,0, value.length() - 1);
                }

                rv = Convert.toSingleFromString(number, inv);
                // Empty text, "px" and any unrecognised suffix all reach the default case and keep
                // the parsed number unchanged.
                switch (units.indexOf(text)) {
                    case 2: // pt
                        unit = this.pixelsPerPoint;
                        rv *= unit;
                        cached = true;
                        break;
                    case 3: // em, font size adjust
                        // Scales by the resolved font-size of the given element; the name check
                        // stops a font-size value from recursing into itself. Example: "2em" on an
                        // element whose font-size is "10" gives 2 × 10 = 20.
                        float fontSizeMultiplier = !"font-size".equals(name) && resources != null && resources.attributes.containsKey("font-size")
                                ? this.resolveLength(resources.attributes.get("font-size").toString(), "font-size", resources)
                                : 1.0F;
                        rv *= fontSizeMultiplier;
                        cached = false; // em depends on the element's font size
                        break;
                    case 4:
                        rv /= 4.30554F; // ex
                        cached = true;
                        break;
                    case 5: // %
                    {
                        // Only font-size percentages are converted here, relative to
                        // SvgConverter.defaultFontSize; this case leaves cached false, so
                        // percentage results are recomputed on every call.
                        if ("font-size".equals(name)) {
                            rv *= SvgConverter.defaultFontSize / 100f;
                        }
                        break;
                    }
                    case 6: // in
                        unit = this.pixelsPerInch;
                        rv *= unit;
                        cached = true;
                        break;
                    case 7: // cm
                        unit = this.pixelsPerCm;
                        rv *= unit;
                        cached = true;
                        break;
                    case 8: // mm
                        unit = this.pixelsPerMm;
                        rv *= unit;
                        cached = true;
                        break;
                    case 9: // pc
                        unit = this.pixelsPerPica;
                        rv *= unit;
                        cached = true;
                        break;
                    default: // px, no unit or an unknown unit
                        cached = true;
                        break;
                }

                if (cached) {
                    this.cache.add(value, rv);
                }

                // An empty viewport falls back to the parent dimensions set through the setters.
                if (size.isEmpty()) {
                    size = new FloatSize(this.parentWidth, this.parentHeight);
                }

                if (StringUtils2.endsWithComparison(value, "%", (short) 0)) {
                    if (this.horizontalAttributes.contains(name)) {
                        rv *= size.getWidth() / 100.0F;
                    }

                    if (this.verticalAttributes.contains(name)) {
                        rv *= size.getHeight() / 100.0F;
                    }

                    // Uses the diagonal divided by √2; for a 300 × 400 viewport that is 500 /
                    // 1.414 ≈ 353.6, so a value of 10 becomes about 35.4.
                    if (this.bothAxes.contains(name)) {
                        rv *= (float) (MathOps.sqrt(size.getWidth() * size.getWidth() + size.getHeight() * size.getHeight()) / MathOps.sqrt(2.0)) / 100.0F;
                    }
                }

                return rv;
            }
        } catch (RuntimeException e) {
            // Any runtime exception returns 0; when parsing throws, the cache write has not
            // happened yet, so that input stays uncached and is parsed again next time.
            return 0.0F;
        }
    }
}
