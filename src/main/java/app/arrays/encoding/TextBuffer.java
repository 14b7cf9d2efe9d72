/*
 * Keeps a growable character array whose first count slots hold the text; appends, inserts,
 * removals and replacements edit it in place and shift tails with System.arraycopy. Every path
 * that may grow storage goes through ensureCapacity, which also clears the cached toString result,
 * so writers call it before touching the array. toString builds a String once and reuses it until
 * the next write, and equality and hashing look only at the valid characters. Formatting and
 * substring replacement are handed to StringResources.
 */
package app.arrays.encoding;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.IndexOutOfRangeError;
import app.arrays.Callback;
import app.arrays.NullArgumentException;
import app.arrays.NullRefException;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;

import java.util.Arrays;

/**
 * Invariant: cachedString is either null or equal to the current text, and chars.length may exceed
 * count, so no read may go past count; maxCapacity bounds every growth.
 */
public final class TextBuffer
{
    // Length of the valid data in the string
    private int count;

    // Character storage; only the first count characters are valid.
    private char[] chars;

    // The cached toString value
    private String cachedString;

    // The max size of the object, defaults to Integer.MAX_VALUE.
    private int maxCapacity;

    // Constructor
    public TextBuffer()
    {
        // Passing null selects the String constructor, which substitutes the empty string and
        // caches it.
        this(null);
    }

    // Constructor
    public TextBuffer(int capacity)
    {
        // A capacity of zero becomes 16 slots in the private constructor, since maxCapacity is
        // Integer.MAX_VALUE here.
        this(StringResources.EMPTY, 0, 0, capacity);
    }

    // Constructor
    public TextBuffer(String value)
    {
        if(value == null)
            value = StringResources.EMPTY;
        // Storage is an exact-size copy of value, and value itself is cached because it already
        // equals the content.
        this.count = value.length();
        this.chars = value.toCharArray();
        this.cachedString = value;
        this.maxCapacity = Integer.MAX_VALUE; // default maxCapacity
    }

    // Constructor
    public TextBuffer(String value, int capacity)
    {
        // A null value becomes an empty range of length zero.
        this(value == null ? "" : value, 0, value == null ? 0 : value.length(), capacity);
    }

    // Constructor
    public TextBuffer(String value, int startIndex, int length, int capacity)
    {
        this(value, startIndex, length, capacity, Integer.MAX_VALUE);
    }

    // Constructor-private
    private TextBuffer(String value, int startIndex, int length, int capacity, int maxCapacity)
    {
        if (value == null)
            value = "";

        if (startIndex < 0)
            throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex cannot be less than zero.");

        if (length < 0)
            throw new ArgumentOutOfRangeException("length", length, "Length cannot be less than zero.");

        if (capacity < 0)
            throw new ArgumentOutOfRangeException("capacity", capacity, "capacity must be greater than zero.");

        if (maxCapacity <= 0)
            throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");

        if (capacity > maxCapacity)
            throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");

        // Written as a subtraction so startIndex plus length cannot overflow; e.g. with value
        // length 5 and length 3, startIndex may be at most 2.
        if (startIndex > value.length() - length)
            throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex and length must refer to a location within the string.");

        // A zero capacity becomes 16; only when maxCapacity is 16 or less does the buffer start
        // with empty storage and a cached empty string.
        if (capacity == 0)
        {
            if (maxCapacity > 16)
                capacity = 16; // default capacity
            else
            {
                this.chars = new char[0];
                this.cachedString = StringResources.EMPTY;
            }
        }

        this.maxCapacity = maxCapacity;

        // Storage is sized to the larger of length and capacity; e.g. "hello" with capacity 0 gets
        // 16 slots, count 5 and no cached string.
        if (this.chars == null)
            this.chars = new char[length > capacity ? length : capacity];
        if (length > 0) this.copyFromString(0, value, startIndex, length);
        this.count = length;
    }

    /**
     * Copies count characters of subject, starting at startIndex,
     * into the buffer at index. Arguments must have been validated before.
     */
    private void copyFromString(int index, String subject, int startIndex, int count)
    {
        // Goes through a char array copy of subject, then the same arraycopy path used for char
        // sources.
        copyChars(index, subject.toCharArray(), startIndex, count);
    }

    /**
     * Grows the buffer when newCapacity exceeds its current length.
     * The new size doubles the current one (at least 16 before doubling),
     * is raised to the requested capacity if that is larger, is capped to
     * Integer.MAX_VALUE, and is limited to maxCapacity when the request fits into it.
     * The cached string is always invalidated.
     */
    private void ensureCapacity(int newCapacity)
    {
        // Worked numbers: 10 slots and a request of 11 give max(10, 16) = 16, doubled to 32; 40
        // slots and a request of 100 give 80, raised to 100; with maxCapacity 35, 20 slots and a
        // request of 30, the 40 is cut to 35, while a request of 60 throws. A request that already
        // fits keeps the storage and only clears the cache.
        char[] temp = this.chars;
        if (newCapacity > temp.length)
        {
            int newSize = temp.length;
            if (newCapacity > newSize)          // need to enlarge
            {
                newSize = newSize < 16 ? 16 : newSize; // minimum choice
                // If doubling overflows to a negative number, the comparison below replaces it
                // with newCapacity.
                newSize <<= 1; // double up
                if (newCapacity > newSize)
                    newSize = newCapacity; // could be larger than the 2-times
                if (newSize >= Integer.MAX_VALUE || newSize < 0)
                    newSize = Integer.MAX_VALUE;
                if (newSize > this.maxCapacity && newCapacity <= this.maxCapacity)
                    newSize = this.maxCapacity;
                if (newSize > this.maxCapacity)
                    throw new ArgumentOutOfRangeException("size", "capacity was less than the current size.");
            }
            this.chars = new char[newSize];
            // Only the count valid characters are carried over; the slots past count start as zero
            // chars.
            if (this.count > 0)
                this.copyChars(0, temp, 0, this.count);
        }

        // Runs on every call, even without growth; other methods call ensureCapacity with a size
        // that already fits just to drop the stale toString result.
        this.cachedString = null;
    }

    /**
     * Appends to the given buffer and returns that same buffer rather than a new one.
     */
    public static TextBuffer format(TextBuffer textBuffer, String format, Object... args)
    {
        if (textBuffer == null)
            throw new NullRefException();

        if (format == null || args == null)
            throw new NullArgumentException(format == null ? "format" : "args");

        return textBuffer.appendFormat(format, args);
    }

    /**
     * Copies length characters of source, starting at sourceIndex,
     * into the buffer at index.
     */
    private void copyChars(int index, char[] source, int sourceIndex, int length)
    {
        // System.arraycopy behaves as if it copied through a temporary array, so source may be
        // this.chars with overlapping ranges, as remove and replaceIn rely on.
        System.arraycopy(source, sourceIndex, this.chars, index, length);
    }

    /**
     * Moves length characters of source, starting at sourceIndex,
     * into the buffer at index.
     */
    private void moveChars(int index, char[] source, int sourceIndex, int length)
    {
        // Same copy as copyChars; callers use this name where text shifts right within this.chars.
        System.arraycopy(source, sourceIndex, this.chars, index, length);
    }

    /**
     * Writes straight into storage without touching count or cachedString, so callers must first
     * clear the cache and make room.
     */
    private void setCharUnchecked(int idx, char value)
    {
        char[] checkBuffer = this.chars;
        if (idx > checkBuffer.length)
            throw new ArgumentOutOfRangeException("idx");

        checkBuffer[idx] = value;
    }

    /**
     * Inserts the given string into this object at the given index.
     * A null or empty value leaves the object unchanged.
     */
    public final TextBuffer insert(int index, String value)
    {
        // index may equal length, which places value at the end.
        if (index > this.length() || index < 0)
            throw new ArgumentOutOfRangeException();

        if (value == null || value.length() == 0)
            return this; // do nothing.

        // Growth comes first, then the tail shift; e.g. inserting "XY" at 1 into "abcd" moves
        // "bcd" to index 3 and writes XY at 1, giving "aXYbcd" with count 6.
        ensureCapacity(this.count + value.length());
        this.moveChars(index + value.length(), this.chars, index, this.count - index);
        this.copyFromString(index, value, 0, value.length());
        this.count += value.length();
        return this;
    }

    /**
     * Appends a single character to this object. May expand the
     * capacity if necessary, creating a new array and copying old elements.
     */
    public final TextBuffer appendChar(char value)
    {
        int ncount = this.count + 1;

        // With a cached string the call is still needed to clear it even when there is room; e.g.
        // count 5 in 5 slots grows the storage to 32.
        if (this.cachedString != null || this.chars.length < ncount)
            this.ensureCapacity(ncount);

        this.setCharUnchecked(this.count, value);
        this.count = ncount;
        return this;
    }

    /**
     * Appends a range of the given character array to this object.
     * A null array is ignored when both startIndex and charCount are zero.
     */
    public final TextBuffer appendCharRange(char[] value, int startIndex, int charCount)
    {
        if (value == null)
        {
            if (startIndex != 0 || charCount != 0)
                throw new NullArgumentException("value");
            return this;
        }

        if (charCount < 0 || startIndex < 0 || startIndex > value.length - charCount)
            throw new ArgumentOutOfRangeException();

        int newCount = this.count + charCount;
        // Called unconditionally, so the cache is always cleared here.
        this.ensureCapacity(newCount);
        this.copyChars(this.count, value, startIndex, charCount);
        this.count = newCount;
        return this;
    }

    /**
     * Appends the decimal text, e.g. -5 adds the two characters "-5".
     */
    public final TextBuffer appendByte(byte val)
    {
        return this.appendString(Byte.toString(val));
    }

    /**
     * Appends the format string, formatted with the given arguments,
     * without a format provider.
     */
    public final TextBuffer appendFormat(String format, Object... args)
    {
        // Passes a null provider to appendFormatWith.
        return appendFormatWith(null, format, args);
    }

    public final TextBuffer appendInt(int value)
    {
        return this.appendString(Integer.toString(value));
    }

    public final TextBuffer appendRepeat(char value, int repeatCount)
    {
        if (repeatCount < 0)
            throw new ArgumentOutOfRangeException();

        // A repeatCount of zero still clears the cache and adds nothing.
        this.ensureCapacity(this.count + repeatCount);

        for (int i = 0; i < repeatCount; i++)
        {
            // count advances with each write, so the characters land after the existing text.
            this.setCharUnchecked(this.count++, value);
        }
        return this;
    }

    /**
     * Appends a copy of the given string value to this object. May expand the
     * capacity if necessary, creating a new array and copying old elements.
     * When this object is empty and the value does not fit into the buffer,
     * the value's characters become the buffer and the value is cached.
     */
    public final TextBuffer appendString(String value)
    {
        if (value == null)
            return this;

        // Fast path: an empty buffer adopts a copy of value's characters as exact-size storage and
        // caches value; e.g. 16 empty slots and a 20-character string give 20 slots and count 20.
        // value must be shorter than maxCapacity.
        if (this.count == 0 && value.length() < this.maxCapacity && value.length() > this.chars.length)
        {
            this.count = value.length();
            this.chars = value.toCharArray();
            this.cachedString = value;
            return this;
        }
        int newCount = this.count + value.length();

        // As in appendChar, a set cache forces the call even when the text fits.
        if (this.cachedString != null || this.chars.length < newCount)
            this.ensureCapacity(newCount);

        this.copyFromString(this.count, value, 0, value.length());
        this.count = newCount;
        return this;
    }

    /**
     * Replaces all instances of oldValue with newValue in this object,
     * altering the buffer directly.
     */
    public final TextBuffer replaceText(String oldValue, String newValue)
    {
        // Covers the whole valid text, from 0 to count.
        return replaceIn(oldValue, newValue, 0, this.count);
    }

    /**
     * Replaces all instances of oldChar with newChar in this object
     * within [startIndex, startIndex + count), altering the buffer directly.
     * Throws when the range is not within this object.
     */
    public final TextBuffer replaceChars(char oldChar, char newChar, int startIndex, int count)
    {
        // The subtraction form avoids overflow of startIndex plus count; here count is the
        // parameter and this.count is the field.
        if (startIndex > this.count - count || startIndex < 0 || count < 0)
            throw new ArgumentOutOfRangeException();

        if (this.cachedString != null)
        {
            // Passing the current storage length never reallocates; it only clears the cached
            // string before the in-place writes.
            this.ensureCapacity(this.chars.length);
        }

        for (int i = startIndex; i < startIndex + count; i++)
        {
            if (this.chars[i] == oldChar)
                this.setCharUnchecked(i, newChar);
        }
        return this;
    }

    /**
     * Copies count characters, starting at sourceIndex, into destination
     * beginning at destinationIndex.
     */
    public final void copyTo(int sourceIndex, char[] destination, int destinationIndex, int count)
    {
        if (destination == null)
            throw new NullArgumentException("destination");
        // Bounds are checked against the valid length, so characters past count are never read.
        if (this.length() - count < sourceIndex ||
            destination.length - count < destinationIndex || sourceIndex < 0 || destinationIndex < 0 || count < 0)
            throw new ArgumentOutOfRangeException();

        for (int i = 0; i < count; i++)
        {
            destination[destinationIndex + i] = this.chars[sourceIndex + i];
        }
    }

    public final boolean contentEquals(TextBuffer other)
    {
        if (other == null)
            return false;
        // Lengths are compared first; equal lengths then compare the built strings, which also
        // fills both caches.
        return this.count == other.length() && StringResources.equalsNullSafe(this.toString(), other.toString());
    }

    public final TextBuffer appendFormatWith(Callback formatProvider, String format, Object... args)
    {
        // Hands this buffer to StringResources.formatCore with the provider, format and arguments,
        // then returns this buffer for chaining.
        StringResources.formatCore(this, formatProvider, format, args);
        return this;
    }

    /**
     * Appends a range of the given string value to this object.
     * A null value is ignored unless both startIndex and charCount are non-zero.
     */
    public final TextBuffer appendSubstring(String value, int startIndex, int charCount)
    {
        if (value == null)
        {
            if (startIndex != 0 && charCount != 0)
                throw new NullArgumentException("value");
            return this;
        }

        if (charCount < 0 || startIndex < 0 || startIndex > value.length() - charCount)
            throw new ArgumentOutOfRangeException();
        int newCount = this.count + charCount;
        // Same cache rule as appendString.
        if (this.cachedString != null || this.chars.length < newCount)
            this.ensureCapacity(newCount);

        this.copyFromString(this.count, value, startIndex, charCount);
        this.count = newCount;

        return this;
    }

    /**
     * Removes length characters starting at index.
     * Throws when the range is not within this object.
     */
    public final TextBuffer remove(int index, int length)
    {
        if (index < 0 || length < 0 || index > this.count - length)
            throw new ArgumentOutOfRangeException();

        // Storage cannot grow here because count already fits; the call only clears the cached
        // string.
        if (this.cachedString != null)
            ensureCapacity(this.count); // invalidate caches

        // Example: remove(1, 2) on "abcdef" copies the 3-char tail "def" from index 3 to 1, giving
        // "adef" with count 4; removing up to the end skips the copy.
        if (this.count - (index + length) > 0)
            this.copyChars(index, this.chars, index + length, this.count - (index + length));

        this.count -= length;
        return this;
    }

    // <editor-fold defaultstate="collapsed" desc="Object Comparison Methods. equals() and hashCode()">

    @Override
    final public boolean equals(Object obj)
    {
        if (this == obj) return true;
        Class c;
        // Only an object of exactly the TextBuffer class matches; its content is then compared by
        // contentEquals.
        if (null == obj || TextBuffer.class != (c = obj.getClass()))
            return false;
        return contentEquals((TextBuffer) obj);
    }

    /**
     * For "ab", Arrays.hashCode gives 31 * (31 + 97) + 98 = 4066, plus 2 * 31 = 62, for 4128.
     */
    @Override
    final public int hashCode()
    {
        // Only the valid characters take part, matching equals().
        return (this.count * 31 + (this.chars != null ? Arrays.hashCode(Arrays.copyOf(this.chars, this.count)) : 0));
    }

    // </editor-fold>

    /**
     * Gets the character at position index of this object.
     * <pre>
     * Preconditions: [index] is within range.
     * </pre>
     */
    public final char charAt(int index)
    {
        // Checked against count, not the storage length, so spare slots cannot be reached.
        if (index >= this.count || index < 0)
            throw new IndexOutOfRangeError();
        return this.chars[index];
    }

    /**
     * Inserts the single character value into this object at the given offset.
     * This may expand this string builder's capacity, which necessitates creating
     * a new array and copying old elements.
     * <pre>
     * Preconditions: [offset] is within range or equal to length of this object.
     * </pre>
     */
    public final TextBuffer insertChar(int index, char value)
    {
        if (index > this.count || index < 0)
            throw new ArgumentOutOfRangeException("index");

        int ncount = count + 1;
        // Clears the cache and grows before the tail shifts right by one; an index equal to count
        // appends, because the move then copies nothing.
        ensureCapacity(ncount);
        this.moveChars(index + 1, this.chars, index, this.count - index);
        this.setCharUnchecked(index, value);
        this.count += 1;
        return this;
    }

    public final TextBuffer appendObject(Object obj)
    {
        if (obj == null)
            return this;
        // Null objects are skipped; otherwise the object's toString text is appended.
        return appendString(obj.toString());
    }

    /**
     * Returns the substring of this object in [startIndex, startIndex + length).
     * Returns the whole string when the range covers this object.
     */
    public final String substring(int startIndex, int length)
    {
        if(startIndex < 0 || length < 0 || startIndex > this.count - length)
            throw new ArgumentOutOfRangeException();

        String str = this.toString();
        // The full range returns the cached whole string itself instead of cutting a copy.
        return startIndex == 0 && length == this.count ? str : StringResources.substring(str, startIndex, length);
    }

    /**
     * Replaces all instances of oldChar with newChar in this object,
     * altering the buffer directly.
     */
    public final TextBuffer replaceAllChars(char oldChar, char newChar)
    {
        // Delegates with the range 0 to count.
        return replaceChars(oldChar, newChar, 0, this.count);
    }

    public final int length()
    {
        return this.count;
    }

    /**
     * Sets the character at position index of this object to value.
     * <pre>
     * Preconditions: [index] is within range.
     * </pre>
     */
    public final void setChar(int index, char value)
    {
        final int count;
        if (index >= (count = this.count) || index < 0)
            throw new IndexOutOfRangeError();

        // Called only to clear the cache; count never exceeds the storage length, so nothing is
        // reallocated.
        if (this.cachedString != null)
            ensureCapacity(count); // invalidate caches of previous outputs
        this.setCharUnchecked(index, value);
    }

    public final int capacity()
    {
        // Empty storage reports the default 16, or maxCapacity if that is smaller.
        return this.chars.length == 0 ? Math.min(this.maxCapacity, 16) : this.chars.length;
    }

    public final TextBuffer appendLong(long val)
    {
        return this.appendString(Long.toString(val));
    }

    @Override
    public final String toString()
    {
        // Empty content returns the shared empty string without caching it.
        if (this.count == 0)
            return StringResources.EMPTY;

        String cachedString;

        if ((cachedString = this.cachedString) == null)
        {
            // The whole array is used when storage is exactly full, otherwise only the first count
            // characters; the result is kept until the next write clears it.
            cachedString = this.chars.length == this.count ? new String(this.chars) :
                new String(this.chars, 0, this.count);
            this.cachedString = cachedString;
        }
        return cachedString;
    }

    /**
     * A null array is skipped; otherwise the whole array is appended, with the same cache rule as
     * appendString.
     */
    public final TextBuffer appendCharArray(char[] str)
    {
        if (str == null)
            return this;

        int newCount = this.count + str.length;

        if (this.cachedString != null || this.chars.length < newCount)
            this.ensureCapacity(newCount);

        this.copyChars(this.count, str, 0, str.length);
        this.count = newCount;
        return this;
    }

    public final TextBuffer insertRepeated(int index, String value, int repeatCount)
    {
        if (repeatCount < 0)
            throw new ArgumentOutOfRangeException();

        if (value == null || StringResources.equalsNullSafe(value, StringResources.EMPTY))
            return this;

        // Each insert at the same index pushes earlier copies right, so value ends up repeated
        // repeatCount times at index; with repeatCount zero, index is never checked.
        for (int i = 0; i < repeatCount; i++)
            this.insert(index, value);

        return this;
    }

    public final void setLength(int value)
    {
        int len;
        if (value < 0 || value > this.maxCapacity)
            throw new ArgumentOutOfRangeException();
        else if (value == (len = this.count))
            return;

        if (value < len)
        {
            // value is below count, so the storage stays; the call drops the cache before the
            // shorter count hides the tail.
            this.ensureCapacity(value); // invalidate caches

            this.count = value; // making it smaller is the same as setting the "count" value
        }
        else // enlarge
            appendRepeat('\0', value - len); // pads with NUL characters up to the new length
    }

    /**
     * Takes [startIndex, startIndex + count) as a String, passes it to
     * StringResources.replaceString and splices the returned text back, shifting the tail by the
     * length difference. A null findStr, a bad range and an empty findStr throw, checked in that
     * order.
     */
    public final TextBuffer replaceIn(String findStr, String replaceStr, int startIndex, int count)
    {
        if (findStr == null)
            throw new NullArgumentException("The old value cannot be null.");

        if (startIndex < 0 || count < 0 || startIndex > this.count - count)
            throw new ArgumentOutOfRangeException();

        if (findStr.length() == 0)
            throw new OutOfRangeException("The old value cannot be zero length.");

        String currSubStr;
        char[] newStr = new char[count];
        System.arraycopy(this.chars, startIndex, newStr, 0, count);
        currSubStr = new String(newStr);

        String newSubStr =
                StringResources.replaceString(currSubStr, findStr, replaceStr);

        // Unchanged text returns early and leaves both storage and cache untouched.
        if (StringResources.equalsNullSafe(newSubStr, currSubStr))
            return this; // no replacement was performed

        // Makes room for the new total, which also clears the cache; e.g. count 10, startIndex 2,
        // range 4 and 3 replaced characters give 9, with the 4-char tail moving from index 6 to 5.
        this.ensureCapacity(newSubStr.length() + (this.count - count));

        // move the characters after the range to newStr.length() + range after startIndex.
        if (newSubStr.length() < count) // shrinking
            this.copyChars(startIndex + newSubStr.length(), this.chars, startIndex + count, this.count - startIndex - count);
        else if (newSubStr.length() > count)
            this.moveChars(startIndex + newSubStr.length(), this.chars, startIndex + count, this.count - startIndex - count);

        this.copyFromString(startIndex, newSubStr, 0, newSubStr.length());
        // New length is the replaced text plus the characters outside the range.
        this.count = newSubStr.length() + (this.count - count);

        return this;
    }
}
