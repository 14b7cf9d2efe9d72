/*
 * Represents an ARGB color packed into one int, optionally tied to a known-color index and name. A
 * set flag lets an empty color be told apart from transparent black. Factories either pack four
 * range-checked components through fromArgb or look up an index through KnownColors, and the
 * accessors unpack bytes by shifting. Equality and hashing use only the packed value and the set
 * flag, so name and index never affect them. copyTo is the single copying step behind copy, clone,
 * assignFrom and getDefault.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import imaging.lib.core.api.internal.system.common.KnownColors;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import psd.error.ArgumentOutOfRangeException;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.array2.NumberOps;
import app.array2.ObjectUtil;

@Registered
public class Color2 extends Copyable<Color2> {

    public static boolean notEquals(Color2 left, Color2 right) {
        return !equalValues(left, right);
    }

    public static Color2 fromIndex27() {
        return new Color2(27);
    }

    public static Color2 fromIndex35() {
        return new Color2(35);
    }

    /** The packed ARGB value of opaque black, 0xFF000000. */
    public static int black() {
        return fromIndex35().getArgb();
    }

    /** The packed ARGB value of opaque white, 0xFFFFFFFF. */
    public static int white() {
        return fromIndex164().getArgb();
    }

    /**
     * Keeps the source's red, green and blue bytes and replaces alpha; fromArgb range-checks the
     * new alpha, so 256 or -1 throws. Example: alpha 128 on 0xFF102030 gives 0x80102030.
     */
    public static Color2 withAlpha(int alpha, Color2 color) {
        int argb = color.getArgb();

        int red = (argb >> 16) & 0xff;
        int green = (argb >> 8) & 0xff;
        int blue = (argb >> 0) & 0xff;

        return Color2.fromArgb(alpha, red, green, blue);
    }

    /**
     * The unsigned shift yields 0..255, but the byte cast turns values above 127 negative (255
     * becomes -1), so callers must mask with 0xff to read it as unsigned.
     */
    public final byte getAlpha() {
        return (byte) (this.argb >>> 24);
    }

    public static Color2 fromRgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    public final int getArgb() {
        return (this.argb);
    }

    /** The packed ARGB value, as getArgb gives it. */
    public final int toArgb() {
        return this.argb;
    }

    /**
     * Widens a packed ARGB value to 16 bits a channel, each byte repeated into both halves, so
     * 0xFF102030 gives 0xFFFF101020203030.
     */
    public static long toLong(int argb) {
        long a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        return (a * 257) << 48 | (r * 257) << 32 | (g * 257) << 16 | (b * 257);
    }

    /** True when the alpha is 0, so nothing of the color shows. */
    public final boolean isTransparent() {
        return (this.argb >>> 24) == 0;
    }

    /**
     * The color as a Windows COLORREF, as metafile records store it: red in the low byte, then
     * green and blue, with the alpha dropped. For example, ARGB 0xFF102030 gives 0x00302010.
     */
    public final int getValue() {
        return ((this.argb >> 16) & 0xFF) | (this.argb & 0xFF00) | ((this.argb & 0xFF) << 16);
    }

    /**
     * The packed ARGB value of each color, in order; a null array gives null.
     */
    public static int[] toArgbArray(Color2[] colors) {
        if (colors == null) {
            return null;
        }
        int[] result = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = colors[i].getArgb();
        }
        return result;
    }

    /** The empty color, as getDefault. */
    public static Color2 getEmpty() {
        return getDefault();
    }

    /** The red component, as getRed. */
    public final byte getR() {
        return getRed();
    }

    /** The green component, as getGreen. */
    public final byte getG() {
        return getGreen();
    }

    /** The blue component, as getBlue. */
    public final byte getB() {
        return getBlue();
    }

    /** A copy of this color, as copy. */
    public final Color2 cloneColor() {
        return copy();
    }

    public final int getIndex() {
        return this.index;
    }

    public final byte getRed() {
        return (byte) (this.argb >> 16 & 0xff);
    }

    /**
     * Compares only the set flag and the packed value, so an indexed known color equals a fromArgb
     * color with the same ARGB.
     */
    public static boolean equalValues(Color2 left, Color2 right) {
        boolean flag = left.valueSet == right.valueSet && left.argb == right.argb;

        return (flag);
    }

    /**
     * The byte cast keeps only the low eight bits, which hold blue.
     */
    public final byte getBlue() {
        return (byte)(this.argb);
    }

    public Color2() {
        this.argb = 0;
        this.index = 0;
        this.name = null;
        this.valueSet = false;
    }

    public static Color2 fromIndex164() {
        return new Color2(164);
    }

    /**
     * Goes through the raw-value constructor, so the argument becomes the packed ARGB value with
     * no KnownColors lookup, and hasIndex stays false.
     */
    public static Color2 fromIndex(int index) {
        return new Color2(index, null);
    }

    public final Color2 copy() {
        var to = new Color2();
        this.copyTo(to);
        return (to);
    }

    /**
     * Index 0 means no known-color index; only the private index constructor can set a nonzero
     * one.
     */
    public final boolean hasIndex() {
        return this.index > 0;
    }

    /**
     * Returns a copy so callers that change it through copyTo or assignFrom never alter the shared
     * empty instance.
     */
    public static Color2 getDefault() {
        return DEFAULT_COLOR.copy();
    }

    public final boolean isEmpty() {
        return !this.valueSet;
    }

    /**
     * Without a stored name, falls back to the packed value formatted with the "x" specifier under
     * the current call context.
     */
    public final String getName() {
        var name = this.name;
        if (name == null) {
            name = NumberOps.formatWith(this.argb, "x", CallContext.getCurrent());
        }
        return (name);
    }

    /**
     * Each component must be 0..255; they are packed with alpha in bits 24-31 down to blue in bits
     * 0-7. Example: (255, 1, 2, 3) gives 0xFF010203, a negative int because alpha sets the sign
     * bit.
     */
    public static Color2 fromArgb(int alpha, int red, int green, int blue) {
        checkByte(alpha);
        checkByte(red);
        checkByte(green);
        checkByte(blue);
        int argb = ((alpha << 24) | (red << 16) | (green << 8) | blue);
        var c = new Color2(argb, null);
        return (c);
    }

    /**
     * A value survives masking with 0xff only when it is 0..255: 256 masks to 0 and -1 masks to
     * 255, so both mismatch and throw.
     */
    private static void checkByte(int value) {
        int v1 = (value & 0xff);
        if (v1 != value) {
            var ex = new ArgumentOutOfRangeException("name");
            throw ex;
        }
    }

    /**
     * Any object that is not a Color2 instance gives false; otherwise the result is the same as
     * equalValues.
     */
    @Override
    public boolean equals(Object obj) {
        Class class1 = Color2.class;
        if (TypeUtil.isInstanceOf(obj, class1)) {
            Color2 val = (Color2) TypeUtil.cast(obj, class1);
            return (equalValues(val, this));
        }

        return false;
    }

    /**
     * Known-color name from KnownColors, or null for colors built from a raw ARGB value.
     */
    private String name;
    private int argb;
    /**
     * False only for the empty color, which separates it from a set color whose ARGB is 0.
     */
    private boolean valueSet;
    /**
     * Known-color index, or 0 when the color was not built through the index constructor.
     */
    private int index;
    private static final Color2 DEFAULT_COLOR = new Color2();

    /**
     * Mixes in the set flag, so the empty color and set transparent black (both ARGB 0) hash to 0
     * and 1, matching equalValues.
     */
    @Override
    public int hashCode() {
        int val = this.argb;
        if (this.valueSet) {
            val = this.argb ^ 1;
        }

        return (val);
    }

    /**
     * Shows the name if there is one, Empty for an unset color, and otherwise the four components;
     * 0x80102030 prints A=128, R=16, G=32, B=48 inside the brackets.
     */
    @Override
    public String toString() {
        var text1 = new StringBuilder().append(ObjectUtil.classOf(this).getName());
        text1.append(' ').append('[');
        var val = this.name;
        if (val == null) {
            if (!this.valueSet) {
                val = "Empty";
                text1.append(val);
            } else {
                int a = this.argb;
                text1.append("A=").append(a >>> 24);
                text1.append(", R=").append(a >> 16 & 0xff);
                text1.append(", G=").append(a >> 8 & 0xff);
                text1.append(", B=").append(a >> 0 & 0xff);
            }
        } else {
            text1.append(val);
        }

        text1.append(']');
        return (text1.toString());
    }

    /**
     * Index path: KnownColors supplies both the ARGB value and the name for the index, and the
     * index itself is kept so hasIndex is true.
     */
    private Color2(int index) {
        this.argb = KnownColors.toArgb(index);
        this.name = KnownColors.getName(index);
        this.index = index;
        this.valueSet = true;
    }

    /**
     * Raw-value path used by fromArgb and fromIndex: stores the int as is, with no name and index
     * 0.
     */
    private Color2(int argb, String name) {
        this.argb = argb;
        this.name = null;
        this.index = 0;
        this.valueSet = true;
    }

    @Override
    public Object clone() {
        var col = this.copy();
        return (col);
    }

    public final boolean hasName() {
        boolean flag = this.name != null;
        return (flag);
    }

    /**
     * Writes this color's state into obj, not the reverse; obj must be a Color2 or the cast throws
     * ClassCastException.
     */
    @Override
    public void assignFrom(Object obj) {
        var target = (Color2) obj;
        this.copyTo(target);
    }


    /**
     * Casting after the shift keeps bits 8-15, the green byte, with the same sign behavior as
     * getAlpha.
     */
    public final byte getGreen() {
        return (byte) (this.argb >> 8);
    }

    /**
     * Copies all four fields; name is an immutable String, so sharing the reference is enough.
     */
    public final void copyTo(Color2 target) {
        target.argb = this.argb;
        target.index = this.index;
        target.name = this.name;
        target.valueSet = this.valueSet;
    }
}
