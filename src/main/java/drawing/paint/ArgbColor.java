/*
 * Represents an immutable color as one packed 32-bit ARGB int, with alpha in the top byte, then
 * red, green and blue. Every constructor and factory reduces its input to that int, and the
 * getters shift and mask it back apart. Equality, hashing and transparency all work on the packed
 * value alone. blend composites one color over another. fromNative and toNative convert to and
 * from the canvas-level class of the same simple name through ShapeArrays.
 */
package drawing.paint;

import app.array2.MessageFormat;
import app.array2.ObjectUtil;
import app.raster.HexFormat;
import app.raster.ShapeArrays;
import app.arrays.TypeUtil;
import app.numeric.MathUtil;

public class ArgbColor {
    /**
     * Each constant is a packed ARGB value. CYAN and AQUA hold the same int, as do MAGENTA and
     * FUCHSIA, so each pair compares equal and hashes alike.
     */
    public static final ArgbColor ALICE_BLUE = new ArgbColor(-984833);
    public static final ArgbColor ANTIQUE_WHITE = new ArgbColor(-332841);
    public static final ArgbColor CYAN = new ArgbColor(-16711681);
    public static final ArgbColor AQUAMARINE = new ArgbColor(-8388652);
    public static final ArgbColor AZURE = new ArgbColor(-983041);
    public static final ArgbColor BEIGE = new ArgbColor(-657956);
    public static final ArgbColor BISQUE = new ArgbColor(-6972);
    public static final ArgbColor BLACK = new ArgbColor(-16777216);
    public static final ArgbColor BLANCHED_ALMOND = new ArgbColor(-5171);
    public static final ArgbColor BLUE = new ArgbColor(-16776961);
    public static final ArgbColor BLUE_VIOLET = new ArgbColor(-7722014);
    public static final ArgbColor BROWN = new ArgbColor(-5952982);
    public static final ArgbColor BURLY_WOOD = new ArgbColor(-2180985);
    public static final ArgbColor CADET_BLUE = new ArgbColor(-10510688);
    public static final ArgbColor CHARTREUSE = new ArgbColor(-8388864);
    public static final ArgbColor CHOCOLATE = new ArgbColor(-2987746);
    public static final ArgbColor CORAL = new ArgbColor(-32944);
    public static final ArgbColor CORNFLOWER_BLUE = new ArgbColor(-10185235);
    public static final ArgbColor CORNSILK = new ArgbColor(-1828);
    public static final ArgbColor CRIMSON = new ArgbColor(-2354116);
    public static final ArgbColor AQUA = new ArgbColor(-16711681);
    public static final ArgbColor DARK_BLUE = new ArgbColor(-16777077);
    public static final ArgbColor DARK_CYAN = new ArgbColor(-16741493);
    public static final ArgbColor DARK_GOLDENROD = new ArgbColor(-4684277);
    public static final ArgbColor DARK_GRAY = new ArgbColor(-5658199);
    public static final ArgbColor DARK_GREEN = new ArgbColor(-16751616);
    public static final ArgbColor DARK_KHAKI = new ArgbColor(-4343957);
    public static final ArgbColor DARK_MAGENTA = new ArgbColor(-7667573);
    public static final ArgbColor DARK_OLIVE_GREEN = new ArgbColor(-11179217);
    public static final ArgbColor DARK_ORANGE = new ArgbColor(-29696);
    public static final ArgbColor DARK_ORCHID = new ArgbColor(-6737204);
    public static final ArgbColor DARK_RED = new ArgbColor(-7667712);
    public static final ArgbColor DARK_SALMON = new ArgbColor(-1468806);
    public static final ArgbColor DARK_SEA_GREEN = new ArgbColor(-7357301);
    public static final ArgbColor DARK_SLATE_BLUE = new ArgbColor(-12042869);
    public static final ArgbColor DARK_SLATE_GRAY = new ArgbColor(-13676721);
    public static final ArgbColor DARK_TURQUOISE = new ArgbColor(-16724271);
    public static final ArgbColor DARK_VIOLET = new ArgbColor(-7077677);
    public static final ArgbColor DEEP_PINK = new ArgbColor(-60269);
    public static final ArgbColor DEEP_SKY_BLUE = new ArgbColor(-16728065);
    public static final ArgbColor DIM_GRAY = new ArgbColor(-9868951);
    public static final ArgbColor DODGER_BLUE = new ArgbColor(-14774017);
    public static final ArgbColor FIREBRICK = new ArgbColor(-5103070);
    public static final ArgbColor FLORAL_WHITE = new ArgbColor(-1296);
    public static final ArgbColor FOREST_GREEN = new ArgbColor(-14513374);
    public static final ArgbColor MAGENTA = new ArgbColor(-65281);
    public static final ArgbColor GAINSBORO = new ArgbColor(-2302756);
    public static final ArgbColor GHOST_WHITE = new ArgbColor(-460545);
    public static final ArgbColor GOLD = new ArgbColor(-10496);
    public static final ArgbColor GRAY = new ArgbColor(-8355712);
    public static final ArgbColor GREEN = new ArgbColor(-16744448);
    public static final ArgbColor GREEN_YELLOW = new ArgbColor(-5374161);
    public static final ArgbColor GOLDENROD = new ArgbColor(-2448096);
    public static final ArgbColor HONEYDEW = new ArgbColor(-983056);
    public static final ArgbColor HOT_PINK = new ArgbColor(-38476);
    public static final ArgbColor INDIAN_RED = new ArgbColor(-3318692);
    public static final ArgbColor INDIGO = new ArgbColor(-11861886);
    public static final ArgbColor IVORY = new ArgbColor(-16);
    public static final ArgbColor KHAKI = new ArgbColor(-989556);
    public static final ArgbColor LAVENDER = new ArgbColor(-1644806);
    public static final ArgbColor LAVENDER_BLUSH = new ArgbColor(-3851);
    public static final ArgbColor LAWN_GREEN = new ArgbColor(-8586240);
    public static final ArgbColor LEMON_CHIFFON = new ArgbColor(-1331);
    public static final ArgbColor LIGHT_BLUE = new ArgbColor(-5383962);
    public static final ArgbColor LIGHT_CORAL = new ArgbColor(-1015680);
    public static final ArgbColor LIGHT_CYAN = new ArgbColor(-2031617);
    public static final ArgbColor LIGHT_GOLDENROD_YELLOW = new ArgbColor(-329006);
    public static final ArgbColor LIGHT_GRAY = new ArgbColor(-2894893);
    public static final ArgbColor LIGHT_GREEN = new ArgbColor(-7278960);
    public static final ArgbColor LIGHT_PINK = new ArgbColor(-18751);
    public static final ArgbColor LIGHT_SALMON = new ArgbColor(-24454);
    public static final ArgbColor LIGHT_SEA_GREEN = new ArgbColor(-14634326);
    public static final ArgbColor LIGHT_SKY_BLUE = new ArgbColor(-7876870);
    public static final ArgbColor LIGHT_SLATE_GRAY = new ArgbColor(-8943463);
    public static final ArgbColor LIGHT_STEEL_BLUE = new ArgbColor(-5192482);
    public static final ArgbColor LIGHT_YELLOW = new ArgbColor(-32);
    public static final ArgbColor LIME = new ArgbColor(-16711936);
    public static final ArgbColor LIME_GREEN = new ArgbColor(-13447886);
    public static final ArgbColor LINEN = new ArgbColor(-331546);
    public static final ArgbColor FUCHSIA = new ArgbColor(-65281);
    public static final ArgbColor MAROON = new ArgbColor(-8388608);
    public static final ArgbColor MEDIUM_AQUAMARINE = new ArgbColor(-10039894);
    public static final ArgbColor MEDIUM_BLUE = new ArgbColor(-16777011);
    public static final ArgbColor MEDIUM_ORCHID = new ArgbColor(-4565549);
    public static final ArgbColor MEDIUM_PURPLE = new ArgbColor(-7114533);
    public static final ArgbColor MEDIUM_SEA_GREEN = new ArgbColor(-12799119);
    public static final ArgbColor MEDIUM_SLATE_BLUE = new ArgbColor(-8689426);
    public static final ArgbColor MEDIUM_SPRING_GREEN = new ArgbColor(-16713062);
    public static final ArgbColor MEDIUM_TURQUOISE = new ArgbColor(-12004916);
    public static final ArgbColor MEDIUM_VIOLET_RED = new ArgbColor(-3730043);
    public static final ArgbColor MIDNIGHT_BLUE = new ArgbColor(-15132304);
    public static final ArgbColor MINT_CREAM = new ArgbColor(-655366);
    public static final ArgbColor MISTY_ROSE = new ArgbColor(-6943);
    public static final ArgbColor MOCCASIN = new ArgbColor(-6987);
    public static final ArgbColor NAVAJO_WHITE = new ArgbColor(-8531);
    public static final ArgbColor NAVY = new ArgbColor(-16777088);
    public static final ArgbColor OLD_LACE = new ArgbColor(-133658);
    public static final ArgbColor OLIVE = new ArgbColor(-8355840);
    public static final ArgbColor OLIVE_DRAB = new ArgbColor(-9728477);
    public static final ArgbColor ORANGE = new ArgbColor(-23296);
    public static final ArgbColor ORANGE_RED = new ArgbColor(-47872);
    public static final ArgbColor ORCHID = new ArgbColor(-2461482);
    public static final ArgbColor PALE_GOLDENROD = new ArgbColor(-1120086);
    public static final ArgbColor PALE_GREEN = new ArgbColor(-6751336);
    public static final ArgbColor PALE_TURQUOISE = new ArgbColor(-5247250);
    public static final ArgbColor PALE_VIOLET_RED = new ArgbColor(-2396013);
    public static final ArgbColor PAPAYA_WHIP = new ArgbColor(-4139);
    public static final ArgbColor PEACH_PUFF = new ArgbColor(-9543);
    public static final ArgbColor PERU = new ArgbColor(-3308225);
    public static final ArgbColor PINK = new ArgbColor(-16181);
    public static final ArgbColor PLUM = new ArgbColor(-2252579);
    public static final ArgbColor POWDER_BLUE = new ArgbColor(-5185306);
    public static final ArgbColor PURPLE = new ArgbColor(-8388480);
    public static final ArgbColor RED = new ArgbColor(-65536);
    public static final ArgbColor ROSY_BROWN = new ArgbColor(-4419697);
    public static final ArgbColor ROYAL_BLUE = new ArgbColor(-12490271);
    public static final ArgbColor SADDLE_BROWN = new ArgbColor(-7650029);
    public static final ArgbColor SALMON = new ArgbColor(-360334);
    public static final ArgbColor SANDY_BROWN = new ArgbColor(-744352);
    public static final ArgbColor SEA_GREEN = new ArgbColor(-13726889);
    public static final ArgbColor SEA_SHELL = new ArgbColor(-2578);
    public static final ArgbColor SIENNA = new ArgbColor(-6270419);
    public static final ArgbColor SILVER = new ArgbColor(-4144960);
    public static final ArgbColor SKY_BLUE = new ArgbColor(-7876885);
    public static final ArgbColor SLATE_BLUE = new ArgbColor(-9807155);
    public static final ArgbColor SLATE_GRAY = new ArgbColor(-9404272);
    public static final ArgbColor SNOW = new ArgbColor(-1286);
    public static final ArgbColor SPRING_GREEN = new ArgbColor(-16711809);
    public static final ArgbColor STEEL_BLUE = new ArgbColor(-12156236);
    public static final ArgbColor TAN = new ArgbColor(-2968436);
    public static final ArgbColor TEAL = new ArgbColor(-16744320);
    public static final ArgbColor THISTLE = new ArgbColor(-2572328);
    public static final ArgbColor TOMATO = new ArgbColor(-40121);
    public static final ArgbColor TURQUOISE = new ArgbColor(-12525360);
    public static final ArgbColor VIOLET = new ArgbColor(-1146130);
    public static final ArgbColor WHEAT = new ArgbColor(-663885);
    public static final ArgbColor WHITE = new ArgbColor(-1);
    public static final ArgbColor WHITE_SMOKE = new ArgbColor(-657931);
    public static final ArgbColor YELLOW = new ArgbColor(-256);
    public static final ArgbColor YELLOW_GREEN = new ArgbColor(-6632142);
    public static final ArgbColor TRANSPARENT_WHITE = new ArgbColor(16777215);
    /**
     * TRANSPARENT is the only constant with the packed value 0, which is the one value
     * isTransparent accepts.
     */
    public static final ArgbColor TRANSPARENT = new ArgbColor(0);
    /**
     * Names under which callers use existing constants: EMPTY, NONE and defaultColor (the value
     * of a colour never set) are TRANSPARENT, the "no colour" value, and GREEN_DARK is DARK_GREEN.
     */
    public static final ArgbColor EMPTY = TRANSPARENT;
    public static final ArgbColor NONE = TRANSPARENT;
    public static final ArgbColor defaultColor = TRANSPARENT;
    public static final ArgbColor GREEN_DARK = DARK_GREEN;

    /**
     * Sole state of the color; since it is final and set once in a constructor, instances can be
     * shared, like the constants above.
     */
    private final int argb;

    /**
     * Takes an already packed value as is, with no masking; an opaque color is a negative int
     * because its alpha byte sets the sign bit.
     */
    public ArgbColor(final int argb) {
        this.argb = argb;
    }

    /**
     * Alpha is fixed at 255, so colors built from three components are always fully opaque.
     */
    public ArgbColor(final int r, final int g, final int b) {
        this(255, r, g, b);
    }

    /**
     * Each component is masked to its low byte before shifting, so out-of-range input wraps
     * instead of spilling into the next channel: a=300 gives 300 & 0xFF = 44. For a=255, r=255,
     * g=128, b=0 the result is 0xFFFF8000, which is negative as an int.
     */
    public ArgbColor(final int a, final int r, final int g, final int b) {
        this.argb = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }

    /**
     * Keeps the base color's red, green and blue and replaces its alpha; the base's own alpha is
     * discarded, and a null base throws NullPointerException at the first getter call.
     */
    public ArgbColor(final int a, final ArgbColor baseColor) {
        this(a, baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue());
    }

    /**
     * Mixes each channel as foreground times alpha plus background times one minus alpha, with
     * alpha the foreground's, scaled to 0..1. With foreground alpha 128, foreground red 200 and
     * background red 100, alpha is about 0.502, giving 100.4 + 49.8, about 150 before clampToByte.
     * The background's alpha is never read, and the result is always opaque.
     */
    public static ArgbColor blend(final ArgbColor foreground, final ArgbColor background) {
        final double alpha = foreground.getAlpha() / 255.0d;
        final double readX = 1.0d - alpha;

        final int r = MathUtil.clampToByte(foreground.getRed() * alpha + background.getRed() * readX);
        final int g = MathUtil.clampToByte(foreground.getGreen() * alpha + background.getGreen() * readX);
        final int b = MathUtil.clampToByte(foreground.getBlue() * alpha + background.getBlue() * readX);

        final ArgbColor color = new ArgbColor(255, r, g, b);
        return color;
    }

    /**
     * Same as the three-component constructor, so the result always has alpha 255.
     */
    public static ArgbColor fromRgb(final int r, final int g, final int b) {
        final ArgbColor color = new ArgbColor(r, g, b);
        return color;
    }

    /**
     * Negation of colorsEqual, with the same null handling.
     */
    public static boolean notEquals(final ArgbColor a, final ArgbColor b) {
        return !colorsEqual(a, b);
    }

    /**
     * Same as the four-component constructor, including the masking of each argument to its low
     * byte.
     */
    public static ArgbColor fromArgb(final int a, final int r, final int g, final int b) {
        final ArgbColor color = new ArgbColor(a, r, g, b);
        return color;
    }

    /**
     * The fully qualified parameter type is needed because it shares the simple name ArgbColor
     * with this class; the conversion itself is done by ShapeArrays.wrap.
     */
    public static ArgbColor fromNative(final app.canvas.ArgbColor color) {
        return ShapeArrays.wrap(color);
    }

    public static boolean isEqual(final ArgbColor a, final ArgbColor b) {
        return colorsEqual(a, b);
    }

    /**
     * Two references to the same object, including two nulls, are equal. If only one side is null
     * the result is false. Otherwise the packed ints are compared, so instances built in different
     * ways are equal whenever they pack to the same value.
     */
    public static boolean colorsEqual(final ArgbColor a, final ArgbColor b) {
        if (ObjectUtil.isSame(a, b)) {
            return true;
        }
        if (ObjectUtil.isSame(null, a)) {
            return false;
        }
        if (ObjectUtil.isSame(null, b)) {
            return false;
        }
        return a.argb == b.argb;
    }

    public int getArgb() {
        return this.argb;
    }

    /**
     * Hands the conversion to ShapeArrays.unwrap; the returned type is the canvas-level class, not
     * this one.
     */
    public app.canvas.ArgbColor toNative() {
        return ShapeArrays.unwrap(this);
    }

    /**
     * The arithmetic shift copies the sign bit in from the left, but the 0xFF mask drops it, so
     * the result is always within 0..255.
     */
    public int getRed() {
        return this.argb >> 16 & 0xFF;
    }

    public int getBlue() {
        return this.argb & 0xFF;
    }

    @Override
    public boolean equals(final Object obj) {
        // Any object that TypeUtil.cast returns as null, including a null argument, makes the
        // result false before colorsEqual is reached.
        final ArgbColor color = TypeUtil.cast(obj, ArgbColor.class);
        if (color == null) {
            return false;
        }
        return colorsEqual(this, color);
    }

    @Override
    public int hashCode() {
        // Returning the packed int keeps hashCode consistent with equals, which also compares only
        // that int.
        return this.argb;
    }

    public boolean isTransparent() {
        // Compares the whole packed value with 0, so a color with zero alpha but nonzero red,
        // green or blue is not reported as transparent.
        return this.argb == 0;
    }

    public int getAlpha() {
        // The unsigned shift keeps alpha within 0..255; for 0x80FF0000 it gives 128, where a
        // signed shift would give -128.
        return this.argb >>> 24;
    }

    @Override
    public String toString() {
        // Shows the packed value in hex through HexFormat rather than as separate channels.
        return MessageFormat.formatInvariant("DrColor [{0}]", HexFormat.toHex(this.argb));
    }

    public int getGreen() {
        // Masks the second byte down the same way as getRed, which keeps the result within 0..255.
        return this.argb >> 8 & 0xFF;
    }
}
