/*
 * Holds a color as a packed ARGB value plus a flags bitset, a table index and an optional name.
 * The component factories range-check and pack values. The named factories and `parse` delegate to
 * `NamedColors`. When bit 0x1 is set, `resolveArgb` lazily loads the value from the table through
 * `iccIndex`, and every channel getter reads through it. `copyInto` is the single copying routine
 * behind `duplicate`, `clone`, `copy` and `assignFrom`; the static block registers the type with
 * `TypeUtil`.
 */
package app.canvas;

import java.awt.Color;
import psd.error.ArgumentException;
import psd.error.SystemException;
import app.array2.FontFieldTag;
import app.arrays.ObjectHelper;
import app.array2.StringUtils2;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;
import image.png.util.Registered;

@Registered
public class ArgbColor extends Copyable<ArgbColor>
{
    private static boolean assertEnabled;
    /**
     * Built with flags 0, so `isEmpty` is true for it.
     */
    public static ArgbColor EMPTY;
    /**
     * Packed as 0xAARRGGBB in the low 32 bits; 0 together with flag 0x1 means not yet loaded from
     * the table.
     */
    private long argb;
    @FontFieldTag
    short iccIndex;
    @FontFieldTag
    short flags;
    @FontFieldTag
    String colorName;
    
    static {
        ArgbColor.assertEnabled = true;
        ArgbColor.EMPTY = new ArgbColor();
        TypeUtil.register(ArgbColor.class, new StateFactory());
    }
    
    /**
     * The unsigned shift keeps alpha in 0..255; for example, 0x80FF0000 gives alpha 128, red 255,
     * green 0, blue 0.
     */
    public static ArgbColor fromArgb(final int n) {
        return fromArgbComponents(n >>> 24, n >>> 16 & 0xFF, n >>> 8 & 0xFF, n & 0xFF);
    }
    
    public static ArgbColor namedColor35() {
        return NamedColors.fromIndex(35);
    }
    
    /**
     * The fourth argument becomes blue, and the fifth supplies both `iccIndex` and the looked-up
     * name. Flags 5 sets bits 0x1 and 0x4, but the stored ARGB is non-zero, so `resolveArgb` never
     * reloads it.
     */
    static ArgbColor fromIccValues(final int n, final int n2, final int n3, final int iccIndex, final int n4) {
        final ArgbColor argbComponents = fromArgbComponents(n, n2, n3, iccIndex);
        argbComponents.flags = 5;
        argbComponents.colorName = NamedColors.lookupName(n4);
        argbComponents.iccIndex = (short)n4;
        return argbComponents;
    }
    
    public static ArgbColor namedColor27() {
        return NamedColors.fromIndex(27);
    }
    
    private static ArgumentException rangeError(final int n, final String s) {
        return new ArgumentException(StringUtils2.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", Integer.valueOf(n), s));
    }
    
    public static ArgbColor namedColor164() {
        return NamedColors.fromIndex(164);
    }
    
    public static Color toAwtColorOrNull(final ArgbColor argbColor) {
        if (argbColor == null) {
            return null;
        }
        return argbColor.toAwtColor();
    }
    
    public static ArgbColor fromTableIndex(final int n) {
        return NamedColors.fromIndex(n);
    }
    
    static ArgbColor fromIccFlagged(final int n, final int n2, final int n3, final int n4, final String s, final int n5) {
        // Ends with flags 13, which is 5 from `fromIccValues` plus bit 0x8.
        final ArgbColor duplicate = fromIccValues(n, n2, n3, n4, n5).duplicate();
        duplicate.flags |= 0x8;
        return duplicate;
    }
    
    public static ArgbColor namedColor95() {
        return NamedColors.fromIndex(95);
    }
    
    /**
     * If the name does not parse to a table index, the result is transparent black carrying the
     * given name. Its flags are 2 | 4 = 6, so `hasColorName` is true while `isNativeFlag` is
     * false.
     */
    public static ArgbColor parse(final String s) {
        try {
            return NamedColors.fromIndex((int)BitFlags.parseFlags(SystemColorLoader.class, s, Boolean.TRUE));
        }
        catch (SystemException ex) {
            final ArgbColor duplicate = fromArgbComponents(0, 0, 0, 0).duplicate();
            duplicate.colorName = s;
            duplicate.flags |= 0x4;
            return duplicate;
        }
    }
    
    public static ArgbColor fromRgb(final int n, final int n2, final int n3) {
        return fromArgbComponents(255, n, n2, n3);
    }
    
    /**
     * Components are checked in the order alpha, red, green, blue, so the first out-of-range value
     * is the one reported.
     */
    public static ArgbColor fromArgbComponents(final int n, final int n2, final int n3, final int n4) {
        if (n > 255 || n < 0) {
            throw rangeError(n, "alpha");
        }
        if (n2 > 255 || n2 < 0) {
            throw rangeError(n2, "red");
        }
        if (n3 > 255 || n3 < 0) {
            throw rangeError(n3, "green");
        }
        if (n4 > 255 || n4 < 0) {
            throw rangeError(n4, "blue");
        }
        final ArgbColor argbColor = new ArgbColor();
        argbColor.flags = 2;
        // Packed in int arithmetic, so an alpha above 127 yields a negative value before it widens
        // to the long; the byte getters mask each channel, so components still read correctly.
        argbColor.argb = (n << 24) + (n2 << 16) + (n3 << 8) + n4;
        return argbColor;
    }
    
    @Override
    public Object copy() {
        return this.duplicate();
    }
    
    public boolean isNativeFlag() {
        return (this.flags & 0x1) != 0x0;
    }
    
    final void setArgb(final long argb) {
        this.argb = argb;
    }
    
    /**
     * Masks with 0xFF because the getters return signed bytes; for example, red 200 comes back as
     * -56.
     */
    public Color toAwtColor() {
        return new Color(this.getRed() & 0xFF, this.getGreen() & 0xFF, this.getBlue() & 0xFF, this.getAlpha() & 0xFF);
    }
    
    public byte getRed() {
        return (byte)(this.resolveArgb() >> 16 & 0xFFL);
    }
    
    @Override
    public Object clone() {
        return this.duplicate();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!ArgbColor.assertEnabled && o == null) {
            throw new AssertionError();
        }
        if (ObjectHelper.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, o)) {
            return true;
        }
        if (!(o instanceof ArgbColor)) {
            return false;
        }
        final ArgbColor argbColor = (ArgbColor)o;
        // Compares the stored fields directly, not the lazily resolved value.
        return argbColor.argb == this.argb && argbColor.flags == this.flags && argbColor.iccIndex == this.iccIndex && ObjectHelper.objectEquals(argbColor.colorName, this.colorName);
    }
    
    @Override
    public int hashCode() {
        // Mixes the resolved value, flags and `iccIndex`, and adds the name's hash when
        // `hasColorName` is true.
        final int n = (int)(this.resolveArgb() ^ this.resolveArgb() >> 32 ^ this.flags ^ this.iccIndex >> 16);
        return this.hasColorName() ? (n ^ this.getName5().hashCode()) : n;
    }
    
    public int getValue() {
        return (int)this.resolveArgb();
    }
    
    public String getName5() {
        if (this.colorName == null) {
            // Cached on first call: the table name when `hasColorName` is true, otherwise
            // `getValue` formatted as hex.
            this.colorName = (this.hasColorName() ? NamedColors.getName(this.iccIndex) : StringUtils2.format("{0:x}", Integer.valueOf(this.getValue())));
        }
        return this.colorName;
    }
    
    // Known colors resolve their ARGB value lazily from the color table.
    final long resolveArgb() {
        // Only a native color still holding 0 is looked up, and the result is masked to an
        // unsigned 32-bit value.
        if (this.argb == 0L && this.isNativeFlag()) {
            this.argb = (NamedColors.fromIndex(this.iccIndex).getValue() & 0xFFFFFFFFL);
        }
        return this.argb;
    }
    
    public ArgbColor duplicate() {
        final ArgbColor argbColor = new ArgbColor();
        this.copyInto(argbColor);
        return argbColor;
    }
    
    public byte getAlpha() {
        return (byte)(this.resolveArgb() >> 24 & 0xFFL);
    }
    
    public boolean hasColorName() {
        // True when either bit 0x1 or bit 0x4 is set.
        return (this.flags & 0x5) != 0x0;
    }
    
    @Override
    public String toString() {
        // Empty takes precedence over named, and named over the numeric component form.
        if (this.isEmpty()) {
            return "Color [Empty]";
        }
        if (this.hasColorName()) {
            return "Color [" + this.getName5() + "]";
        }
        return StringUtils2.format("Color [A={0}, R={1}, G={2}, B={3}]", this.getAlpha() & 0xFF, this.getRed() & 0xFF, this.getGreen() & 0xFF, this.getBlue() & 0xFF);
    }
    
    public byte getGreen() {
        return (byte)(this.resolveArgb() >> 8 & 0xFFL);
    }
    
    @Override
    public void assignFrom(final Object o) {
        // Writes this color's fields into the argument rather than reading from it.
        this.copyInto((ArgbColor)o);
    }
    
    public boolean isEmpty() {
        return this.flags == 0;
    }
    
    /**
     * Copies the stored ARGB as is, so a native color that is not yet resolved stays unresolved in
     * the copy.
     */
    public void copyInto(final ArgbColor argbColor) {
        argbColor.argb = this.argb;
        argbColor.flags = this.flags;
        argbColor.iccIndex = this.iccIndex;
        argbColor.colorName = this.colorName;
    }
    
    public byte getBlue() {
        return (byte)(this.resolveArgb() & 0xFFL);
    }
}
