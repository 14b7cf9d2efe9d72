/*
 * Holds text layout settings as plain values: an int flag mask tested bit by bit by the
 * is-predicates, alignment, line alignment and trimming limited to 0 to 2, a hotkey prefix limited
 * to 0 to 5, margins, an optional tab stop array with its first offset, and up to 32 character
 * ranges. Setters check the value range before the disposed check. Most getters, and every flag
 * predicate through getFlags, throw ArgumentException once dispose has been called. copy yields an
 * instance with its own arrays, whereas the copy constructor carries over only scalar settings.
 */
package app.canvas;

import app.array2.Copyable;
import app.array2.Disposable;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.InsufficientMemoryException;
import psd.error.NullReferenceException;
import psd.error.OverflowException;
import text.format.FormatException;
import image.png.util.BitFlags;

/**
 * Text layout settings: format flags, alignment, margins, trimming, hotkey prefix,
 * tab stops and character ranges.
 */
public final class StringFormat implements Copyable, Disposable, Cloneable {

    private int alignment;

    /**
     * Character ranges; stays null until setRanges receives a non-empty array, and never holds
     * more than 32 entries.
     */
    private IntPair[] ranges;
    /**
     * Set only by forDisplay or the copy constructor, and still readable after dispose because
     * isDisplayOnly skips the disposed check.
     */
    private boolean displayOnly = false;

    /**
     * Once true, every method that calls ensureNotDisposed throws; nothing resets it, and copy
     * clones it along with the other fields.
     */
    private boolean disposed = false;

    private int flags;

    private int leftMargin;

    private int rightMargin;

    private int trimming;

    private int lineAlignment;

    private int hotkeyPrefix;

    private float firstTabOffset;

    private float[] tabStops;

    // The language whose digits replace the Western ones, and how: 0 none (user default), 2
    // national digits, 3 traditional digits.
    private int digitSubstitutionLanguage;

    private int digitSubstitutionMethod;

    public StringFormat() {
        this(0, 0);
    }

    public StringFormat(int options) {
        this(options, 0);
    }

    public StringFormat(int options, int languageId) {
        this.alignment = 0;
        this.leftMargin = 0;
        this.rightMargin = 0;
        this.flags = options;
        this.trimming = 0;
        this.lineAlignment = 0;
        this.hotkeyPrefix = 1;
        this.digitSubstitutionLanguage = languageId;
    }

    /**
     * Reads the source through its getters, so a disposed source throws ArgumentException; ranges,
     * tab stops and the first tab offset are left at their defaults rather than copied.
     */
    public StringFormat(StringFormat format)  {
        if (format == null) {
            throw new ArgumentNullException("format");
        }

        this.alignment = format.getAlignment();
        this.leftMargin = format.getLeftMargin();
        this.rightMargin = format.getRightMargin();
        this.flags = format.getFlags();
        this.trimming = format.getTrimming();
        this.lineAlignment = format.getLineAlignment();
        this.hotkeyPrefix = format.getHotkeyPrefix();
        this.displayOnly = format.isDisplayOnly();
        this.digitSubstitutionLanguage = format.getDigitSubstitutionLanguage();
        this.digitSubstitutionMethod = format.getDigitSubstitutionMethod();
    }

    private void ensureNotDisposed() {
    	if (disposed)
    		throw new ArgumentException("Already disposed");
    	
    }


    /** Preset with fixed format flags and hotkey prefix 0, marked as display-only. */
    public static StringFormat forDisplay() {
        // 24580 is 0x6004, that is 0x4000 | 0x2000 | 4, so the result reports isNoFallback,
        // isFontSubstitute and isNoWrap as true and isNoClip, isDirectional, isEllipsis and
        // isVertical as false.
        StringFormat format = new StringFormat(24580, 0);
        format.setHotkeyPrefix(0);
        format.displayOnly = true;
        return format;
    }

    private Object cloneObject() {

        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // should not happen
            throw new IllegalStateException(e);
        }
    }

    public static StringFormat create() {
        return new StringFormat();
    }

    public final void setFlags(int value) {
        ensureNotDisposed();
        this.flags = value;
    }

    public final int getAlignment() {
        ensureNotDisposed();
        return alignment;
    }

    public final boolean isNoClip() {
        return (getFlags() & 2) != 0;
    }

    @Override
    public final Object copy() {

        // The shallow clone shares both arrays with this instance, so they are replaced by array
        // clones below; the IntPair elements stay shared because an array clone copies only
        // references.
        StringFormat result = (StringFormat) cloneObject();
        
        if (ranges != null)
            result.ranges = ranges.clone();   
	
        if (tabStops != null)
            result.tabStops = tabStops.clone();

        return result;
    }


    public final void setAlignment(int value) {
        // Because the range check comes first, an out-of-range value throws FormatException even
        // on a disposed instance.
        if (value < 0 || value > 2)
            throw new FormatException("value");

        ensureNotDisposed();
        this.alignment = value;
    }

    public final void setTabStops(float firstTabOffset, float[] tabStops) {
        if (tabStops == null)
            throw new NullReferenceException("Value of 'tabStops' cannot be null");

        if (firstTabOffset < 0)
            throw new ArgumentException("Value of 'firstTabOffset' is invalid");
        this.tabStops = null;
        this.firstTabOffset = tabStops.length < 0 ? 0 : firstTabOffset;

        // An empty array clears any earlier tab stops but still stores the offset; for example
        // setTabStops(5, new float[0]) leaves getTabStops reporting 0, since it sees tabStops as
        // null.
        if (tabStops.length <= 0) {
            this.tabStops = null;
            return;
        }

        if ((this.tabStops = new float[tabStops.length]) == null)
            throw new InsufficientMemoryException();

        // Copying element by element means later writes to the caller's array do not change this
        // format.
        for (int i = 0; i < tabStops.length; i++)
            this.tabStops[i] = tabStops[i];

    }

    public final void setRanges(IntPair[] ranges) {
        if (ranges == null)
            throw new NullReferenceException("Value of 'range' cannot be null");

        if (ranges.length > 32)
            throw new OverflowException("Value of 'range.length' should be less than 32");

        // Up to 32 ranges are accepted, 33 or more throw OverflowException, and an empty array
        // returns here, leaving any earlier ranges in place.
        if (ranges.length == 0)
            return;

        // Replacing an element in the caller's array afterwards has no effect here, but the
        // IntPair objects themselves are shared.
        this.ranges = ranges.clone();
    }

    public final int getLeftMargin() {
        ensureNotDisposed();
        return leftMargin;
    }

    public final void setHotkeyPrefix(int hotkeyPrefix) {
        if (hotkeyPrefix < 0 || hotkeyPrefix > 5)
            throw new FormatException("value");

        ensureNotDisposed();
        this.hotkeyPrefix = hotkeyPrefix;
    }

    public final int getDigitSubstitutionLanguage() {
        return digitSubstitutionLanguage;
    }

    public final int getDigitSubstitutionMethod() {
        return digitSubstitutionMethod;
    }

    public final boolean isNoFallback() {
        return (getFlags() & 0x4000) != 0;
    }

    public final boolean isDirectional() {
        return (getFlags() & 1) != 0;
    }

    /**
     * Right-to-left text (DirectionRightToLeft, bit 1): runs are laid out from the right edge.
     */
    public final boolean isReversed() {
        return (getFlags() & 1) != 0;
    }

    /**
     * Glyphs may overhang the layout box (FitBlackBox, bit 4), so no italic overhang is added after
     * a run.
     */
    public final boolean isCompact() {
        return (getFlags() & 4) != 0;
    }

    public final boolean isEllipsis() {
        return (getFlags() & 0x800) != 0;
    }

    /**
     * Element 0 of firstTabOffset receives the offset, so the caller must pass an array of length
     * at least 1. The stops come back as a fresh copy, or as an empty array with offset 0 when
     * none are set. No disposed check is made.
     */
    public final float[] getTabStops(float[] firstTabOffset) {
        if (firstTabOffset == null)
            throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");

        if (tabStops == null) {
            firstTabOffset[0] = 0;
            return (new float[0]);
        }

        firstTabOffset[0] = this.firstTabOffset;

        float[] tabStops = new float[this.tabStops.length];
        for (int i = 0; i < this.tabStops.length; i++)
            tabStops[i] = this.tabStops[i];

        return (tabStops);
    }

    public final void setTrimming(int value) {
        if (value < 0 || value > 2)
            throw new FormatException("value");

        ensureNotDisposed();
        this.trimming = value;
    }

    @Override
    public final void dispose() {
        // Only marks the instance; no other field is cleared, and a second call changes nothing.
        disposed = true;
    }

    public final int getLineAlignment() {
        ensureNotDisposed();
        return lineAlignment;
    }

    public final void setLineAlignment(int value) {
        if (value < 0 || value > 2)
            throw new FormatException("value");

        ensureNotDisposed();
        this.lineAlignment = value;
    }
   public final boolean isFontSubstitute() {
        return (getFlags() & 0x2000) != 0;

   }

   public final int getHotkeyPrefix() {
        ensureNotDisposed();
        return hotkeyPrefix;
    }
    public final boolean isDisplayOnly() {
        return displayOnly;
    }
    public final boolean isNoWrap() {
        return (getFlags() & 4) != 0;

    }
     
    /**
     * Stores any values, negative included, with no range or disposed check.
     */
    public final void setMargins(int left, int right) {
        this.rightMargin = right;
        this.leftMargin = left;
    }

    @Override
    public final String toString() {
        // Goes through getFlags, so toString itself throws after dispose.
        return "[StringFormat, FormatFlags=" +
                BitFlags.nameOf(TextFlagsRegistry.class, getFlags()) + "]";
    }

    public final boolean isVertical() {
        return (getFlags() & 0x1000) != 0;

    }
    public final int getFlags() {
        ensureNotDisposed();
        return flags;
    }


    public final int getRightMargin() {
        ensureNotDisposed();
        return rightMargin;
    }

    public final int getTrimming() {
        ensureNotDisposed();
        return trimming;
    }
}
