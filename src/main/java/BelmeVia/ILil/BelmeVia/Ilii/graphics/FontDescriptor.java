/*
 * Immutable description of a logical font: name, em-size, style bits, unit and character set.
 * Every public constructor funnels into init, which validates the name and size before storing
 * anything, and the shorter constructors supply fixed defaults for the omitted values. Equality
 * and hashing cover all five fields, so instances can serve as map keys.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.reflect.Culture;
import app.array2.FloatText;
import com.library.internal.core.runtime.system.lang.Strings;
import com.library.internal.core.runtime.system.numbers.Floats;
import app.arrays.TypeUtil;

/**
 * Represents logical font. This is sealed (non-extensible) class - do not attempt to inherit it.
 */
@Registered
public final class FontDescriptor {

    // Fields.
    private int style;
    private int charSet;
    private float size;
    private String name;
    private int units;

    /**
     * Prevents a default instance of the FontDescriptor class from being created.
     */
    private FontDescriptor() {
    }

    // Constructors.
    /**
     * Initializes a new instance of the <see
     * cref="FontDescriptor"/> class.
     *
     */
    public FontDescriptor(String name, float size) {
        // Defaults to char set 1, unit 3 and style 0, the same values the three- and four-argument
        // constructors use for the arguments they omit.
        this.init(name, size, 1, 3, 0);
    }

    /**
     * Initializes a new instance of the <see
     * cref="FontDescriptor"/> class.
     *
     */
    public FontDescriptor(String name, float size, int style) {
        this.init(name, size, 1, 3, style);
    }

    /**
     * Initializes a new instance of the <see
     * cref="FontDescriptor"/> class.
     *
     * @param units The units.
     */
    public FontDescriptor(String name, float size, int style, int units) {
        this.init(name, size, 1, units, style);
    }

    /**
     * Initializes a new instance of the <see
     * cref="FontDescriptor"/> class. @param charSet The char set.
     *
     */
    public FontDescriptor(String name, float size, int style, int units, int charSet) {
        this.init(name, size, charSet, units, style);
    }

    // Methods.
    /**
     * Initializes the specified name.
     *
     */
    private void init(String name, float size, int charSet, int units, int style) {
        // Validation precedes any assignment, so a rejected call stores nothing; the size check
        // rejects NaN, either infinity, zero and negatives, reporting the parameter as emSize.
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (FloatText.isNaN(size) || FloatText.isInfinite(size) || size <= 0) {
            throw new ArgumentOutOfRangeException("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");
        }

        this.charSet = charSet;
        this.units = units;
        this.style = style;
        this.size = size;
        this.name = name;
    }

    /**
     * Gets the family name of this logical font.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Gets a value that indicates whether this logical font is a bold logical
     * font.
     */
    public final boolean isBold() {
        // Style is a bit set: bit value 1 marks bold and 2 marks italic, so style 3 is both, and
        // other bits are kept but not interpreted here.
        return (this.style & 1) != 0;
    }

    /**
     * Gets a value that indicates whether this logical font is an italic
     * logical font.
     */
    public final boolean isItalic() {
        return (this.style & 2) != 0;
    }

    /**
     * Return style of the font.
     * @return Style of the font.
     */
    public final int getStyle()
    {
        return this.style;
    }

    /**
     * Gets the em-size of this logical font in the unit of measure of this font.
     */
    public final float getSize() {
        return this.size;
    }

    /**
     * Gets the unit of measure of this logical font.
     */
    public final int getUnits() {
        return this.units;
    }

    /**
     * Gets the character set.
     */
    public final int getCharSet() {
        return this.charSet;        
    }

    /**
     * Checks the specified objects for equality.
     *
     * @param obj Moniker to compare with.
     * @return true if the objects are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // A null result from tryCast ends the comparison with false.
        FontDescriptor fdescr = TypeUtil.tryCast(obj, FontDescriptor.class);
        if (fdescr == null) {
            return false;
        }

        // Compares every field, including units and charSet, so the same family and size in
        // different units are different fonts.
        return fdescr.charSet == this.charSet
                && Strings.areEqual(fdescr.name, this.name)
                && Floats.areEqual(fdescr.size, this.size)
                && fdescr.style == this.style
                &&fdescr.units==this.units;
    }

    /**
     * Gets the hash code of the object.
     *
     * @return Hash code of the object.
     */
    @Override
    public final int hashCode() {
        // Each integer field is scaled by its own constant before the XOR so that equal values in
        // different fields are less likely to cancel, and the size enters through its raw float
        // bits; name is non-null here for every instance built by a public constructor.
        return this.charSet * 16843009 ^ this.style * 268435455 ^ this.units * 536870911 ^ FloatText.floatBits(this.size) ^ this.name.hashCode();
    }

    /**
     * To the string.
     *
     */
    @Override
    public final String toString() {
        return Strings.format(Culture.getDefault(), "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}",this.name, this.size, this.units, this.charSet, this.style);
    }
}
