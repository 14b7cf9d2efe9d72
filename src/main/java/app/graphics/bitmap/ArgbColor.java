/*
 * Holds a color that is empty, a plain ARGB value, or a known, named or system color identified by
 * a preset index, with the kind kept as bit flags in state. Factory methods validate the
 * components and set the flags. Known colors with no stored value fetch it lazily from
 * AbstractValue.presetOf and cache it in argb. Component getters, hashing, naming and the
 * conversions to Color2 and Android color ints all read through resolveArgb.
 */
package app.graphics.bitmap;

import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;
import app.collect.Ref;
import app.render.color.Color2;

import android.graphics.Color;

public class ArgbColor extends Ref<ArgbColor>
{
    /**
     * Flags combine with bitwise OR; fromNamed sets 0x04 | 0x01 = 5, and fromSystemNamed adds 0x08
     * to give 13.
     */
    static final short ARGB_STATE = 0x02;
    static final short KNOWN_COLOR_STATE = 0x01;
    static final short NAMED_COLOR_STATE = 0x04;
    static final short SYSTEM_COLOR_STATE = 0x08;
    public static ArgbColor EMPTY = new ArgbColor();

    short state;
    // 0 - empty, 1 - known color, 2 - ARGB color, 4 - named color, 8 - system color

    private long argb;
    /**
     * Filled lazily by getName and then cached.
     */
    String name;
    short knownColor;

    public ArgbColor()
    {
    }

    @Override
    public ArgbColor copy()
    {
        ArgbColor result = new ArgbColor();
        this.copyTo(result);
        return result;
    }

    public void copyTo(ArgbColor target)
    {
        target.argb = argb;
        target.state = state;
        target.knownColor = knownColor;
        target.name = name;
    }

    public static ArgbColor fromArgbInt(int argb)
    {
        // The unsigned shift keeps alpha in 0..255; 0x80FF0000 splits into alpha 128, red 255,
        // green 0, blue 0.
        return fromArgb(argb >>> 24, (argb >>> 16) & 0xFF, (argb >>> 8) & 0xFF, argb & 0xFF);
    }

    public static ArgbColor fromArgb(int alpha, int red, int green, int blue)
    {
        // Each component must lie in 0..255; the first one out of range throws OutOfRangeException
        // naming that component.
        if (alpha > 255 || alpha < 0)
        {
            throw newRangeException(alpha, "alpha");
        }
        if (red > 255 || red < 0)
        {
            throw newRangeException(red, "red");
        }
        if (green > 255 || green < 0)
        {
            throw newRangeException(green, "green");
        }
        if (blue > 255 || blue < 0)
        {
            throw newRangeException(blue, "blue");
        }
        ArgbColor result = new ArgbColor();
        result.state = ARGB_STATE;
        result.argb = alpha << 24 | red << 16 | green << 8 | blue;
        return result;
    }

    private static OutOfRangeException newRangeException(int value, String name)
    {
        return new OutOfRangeException(StringResources.formatMessage("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", Integer.valueOf(value), name));
    }

    static ArgbColor fromNamed(int alpha, int red, int green, int blue, int sourceKnownColor)
    {
        // The ARGB state set by fromArgb is replaced, so the result reports as known and named but
        // not as a plain ARGB color.
        ArgbColor result = fromArgb(alpha, red, green, blue).copy();
        result.state = NAMED_COLOR_STATE | KNOWN_COLOR_STATE;
        result.name = AbstractValue.nameOf(sourceKnownColor);
        result.knownColor = (short) sourceKnownColor;
        return result;
    }

    static ArgbColor fromSystemNamed(int alpha, int red, int green, int blue, String name, int sourceKnownColor)
    {
        // Always built opaque with alpha 255, then the system flag is ORed onto the known and
        // named flags.
        ArgbColor result = fromNamed(255, red, green, blue, sourceKnownColor).copy();
        result.state = (short) (result.state | SYSTEM_COLOR_STATE);
        return result;
    }

    /**
     * @return The ARGB value of this <code>Color</code>.  The alpha,
     *         red, green, and blue values are stored in the fourth, third,
     *         second, and first bytes, respectively, of the <code>int</code>.
     */
    public int getArgb()
    {
        return (int) resolveArgb();
    }

    /**
     * Resolves only when argb is still 0 and the known flag is set; the masked preset value is
     * stored, so later calls return the cached value.
     */
    private long resolveArgb()
    {
        if (argb == 0 && isKnownColor())
        {
            // Known colors take their value from the predefined instance.
            argb = (AbstractValue.presetOf(knownColor).getArgb() & 0xFFFFFFFFL);
        }
        return argb;
    }

    /**
     * @return true if this Color object is a known color.
     */
    public boolean isKnownColor()
    {
        return (this.state & KNOWN_COLOR_STATE) != 0;
    }

    /**
     * @return true if this Color object is a known or a named color.
     */
    public boolean isNamed()
    {
        return (this.state & (KNOWN_COLOR_STATE | NAMED_COLOR_STATE)) != 0;
    }

    public static boolean equalColors(ArgbColor left, ArgbColor right)
    {
        // A null left throws NullPointerException; a null right yields false through equals.
        return left.equals(right);
    }

    /**
     * The same test as equalColors.
     */
    public static boolean equal(ArgbColor left, ArgbColor right)
    {
        return equalColors(left, right);
    }

    public static boolean notEqual(ArgbColor left, ArgbColor right)
    {
        return !equalColors(left, right);
    }

    /**
     * @return Alpha component value.
     */
    public byte getAlpha()
    {
        // Components come back as signed bytes, so callers mask with 0xFF; a component of 200
        // reads as -56 until masked.
        return (byte) (resolveArgb() >> 24 & 0xFF);
    }

    /**
     * @return Red component value.
     */
    public byte getRed()
    {
        return (byte) (resolveArgb() >> 16 & 0xFF);
    }

    public static ArgbColor fromRgb(int red, int green, int blue)
    {
        ArgbColor result = fromArgb(255, red, green, blue);
        return result;
    }

    public static ArgbColor fromColorStruct(Color2 color)
    {
        if (color == null)
        {
            // A null Color2 gives a new empty color rather than null.
            return new ArgbColor();
        }
        return fromArgbInt(color.toArgb());
    }

    public static Color2 toColorStructOrNull(ArgbColor color)
    {
        if (color == null)
        {
            return null;
        }
        return color.toColorStruct();
    }

    @Override
    public Object clone()
    {
        // Returns a fresh instance filled by copyTo instead of calling Object.clone.
        return this.copy();
    }

    @Override
    public boolean equals(Object o)
    {
        if (ObjectHelper.referenceEquals(null, o))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, o))
        {
            return true;
        }
        if (!(o instanceof ArgbColor))
        {
            return false;
        }
        ArgbColor other = (ArgbColor) o;
        // Compares the stored argb field, not the resolved value, together with state, known index
        // and name.
        return (other.argb == argb && other.state == state && other.knownColor == knownColor && ObjectHelper.objectEquals(other.name, name));
    }

    @Override
    public int hashCode()
    {
        // Folds the upper 32 bits of the resolved value onto the lower ones and mixes in state;
        // named colors also mix in the name hash, which may compute and cache the name.
        int hashCode = (int) (resolveArgb() ^ resolveArgb() >> 32 ^ state ^ (knownColor >> 16));
        if (this.isNamed())
        {
            hashCode = hashCode ^ this.getName().hashCode();
        }
        return hashCode;
    }

    /**
     * @return The name of this <code>Color</code>.
     */
    public String getName()
    {
        if (name == null)
        {
            // Named colors get their name from AbstractValue.nameOfKnownColor, and others get the
            // ARGB int formatted with the "{0:x}" pattern; either way the result is cached, so
            // later calls skip this branch.
            this.name = this.isNamed() ? AbstractValue.nameOfKnownColor(knownColor) : StringResources.formatMessage("{0:x}", Integer.valueOf(getArgb()));
        }
        return this.name;
    }

    @Override
    public String toString()
    {
        // Empty is checked first, so an empty color never reaches getName or the component
        // getters.
        if (this.isEmpty())
        {
            return "Color [Empty]";
        }
        if (this.isNamed())
        {
            return "Color [" + this.getName() + "]";
        }
        return StringResources.formatMessage("Color [A={0}, R={1}, G={2}, B={3}]", this.getAlpha() & 0xFF, this.getRed() & 0xFF, this.getGreen() & 0xFF, this.getBlue() & 0xFF);
    }

    public boolean isEmpty()
    {
        // Only state 0 counts as empty, as left by the default constructor and used by EMPTY.
        return this.state == 0;
    }

    public Color2 toColorStruct()
    {
        return new Color2(this.getAlpha() & 0xFF, this.getRed() & 0xFF, this.getGreen() & 0xFF, this.getBlue() & 0xFF);
    }

    /**
     * @return Blue component value.
     */
    public byte getBlue()
    {
        return (byte) (resolveArgb() & 0xFF);
    }

    /**
     * @return Green component value.
     */
    public byte getGreen()
    {
        return (byte) (resolveArgb() >> 8 & 0xFF);
    }

    /**
     * Each preset accessor returns the result of AbstractValue.presetOf for a fixed index.
     */
    public static ArgbColor getPresetA()
    {
        return AbstractValue.presetOf(164);
    }

    public static ArgbColor getPresetE()
    {
        return AbstractValue.presetOf(78);
    }

    public static ArgbColor getPresetB()
    {
        return AbstractValue.presetOf(27);
    }

    public static ArgbColor getPresetC()
    {
        return AbstractValue.presetOf(35);
    }

    public static ArgbColor getPresetD()
    {
        return AbstractValue.presetOf(95);
    }

    public int toAndroidColor()
    {
        // Masks each signed component back to 0..255 before Color.argb packs them into an Android
        // color int.
        return Color.argb(this.getAlpha() & 0xff, this.getRed() & 0xff, this.getGreen() & 0xff, this.getBlue() & 0xff);
    }
}
