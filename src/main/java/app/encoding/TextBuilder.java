/*
 * Keeps a mutable char buffer in which only the first `length` slots hold content. Appends and
 * inserts grow the buffer through ensureCapacity, which never grows it beyond maxCapacity.
 * toString caches its result in cachedString. The cache can also hold a string whose chars were
 * adopted wholesale by append or by a constructor. Any method that writes into chars must first
 * call ensureCapacity, because that call always clears the cache; otherwise toString would return
 * stale text. Formatting is passed on to StringUtils2.formatTo, which writes back into this
 * builder.
 */
package app.encoding;

import app.array2.Invocable;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import image.png.util.Registered;
import java.util.Arrays;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.IndexOutOfRangeException;
import psd.error.NullReferenceException;

@Registered
public final class TextBuilder {
	/**
	 * The backing array, which may be longer than length; slots past length are unused.
	 */
	private char[] chars;
	private int length;
	/**
	 * A non-null value means nothing has been written since it was built, so toString can return
	 * it directly.
	 */
	private String cachedString;
	/**
	 * The upper bound on growth; every public constructor leaves it at Integer.MAX_VALUE.
	 */
	private int maxCapacity;

	public TextBuilder() {
		// The String constructor turns null into the empty string, so the buffer starts as a
		// zero-length array and grows on the first append.
		this(null);
	}

	public TextBuilder(int capacity) {
		this(StringUtils2.Empty, 0, 0, capacity);
	}

	public TextBuilder(String value) {
		if (value == null) {
			value = StringUtils2.Empty;
		}

		int length = value.length();

		this.length = length;
		this.chars = value.toCharArray();
		this.cachedString = value;
		this.maxCapacity = Integer.MAX_VALUE;
	}

	public TextBuilder(String value, int capacity) {
		// A null value is treated as the empty string with length 0.
		this((value == null) ? "" : value, 0, (value == null) ? 0 : value.length(), capacity);
	}

	public TextBuilder(String value, int startIndex, int length, int capacity) {
		this(value, startIndex, length, capacity, 2147483647);
	}

	private TextBuilder(String value, int startIndex, int length, int capacity, int maxCapacity) {
		if (value == null) {
			value = "";
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", Integer.valueOf(startIndex),
					"StartIndex cannot be less than zero.");
		}

		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", Integer.valueOf(length), "Length cannot be less than zero.");
		}

		if (capacity < 0) {
			throw new ArgumentOutOfRangeException("capacity", Integer.valueOf(capacity),
					"capacity must be greater than zero.");
		}

		if (maxCapacity <= 0) {
			throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");
		}

		if (capacity > maxCapacity) {
			throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");
		}

		// The check is written as a subtraction so that startIndex + length cannot overflow; for
		// example, with "abc" and length 2, startIndex may be at most 1.
		if (startIndex > value.length() - length) {
			throw new ArgumentOutOfRangeException("startIndex", Integer.valueOf(startIndex),
					"StartIndex and length must refer to a location within the string.");
		}

		// Capacity 0 means the default of 16. Only when maxCapacity is 16 or less is an empty
		// array made, and the allocation below is then skipped.
		if (capacity == 0) {
			if (maxCapacity > 16) {
				capacity = 16;
			} else {
				this.chars = new char[0];
				this.cachedString = StringUtils2.Empty;
			}
		}

		this.maxCapacity = maxCapacity;

		if (this.chars == null) {
			// The array is made at least `length` long so the copy that follows always fits.
			this.chars = new char[(length > capacity) ? length : capacity];
		}

		if (length > 0) {
			copyString(0, value, startIndex, length);
		}

		this.length = length;
	}

	private void copyString(int i, String value, int index, int count) {
		copyChars(i, value.toCharArray(), index, count);
	}

	public static TextBuilder format(TextBuilder builder, String format, Object... args) {
		// A null builder throws NullReferenceException; a null format or args throws
		// ArgumentNullException naming whichever argument was null.
		if (builder == null)
			throw new NullReferenceException();
		if ((format == null) || (args == null)) {
			throw new ArgumentNullException((format == null) ? "format" : "args");
		}
		return builder.appendFormat(format, args);
	}

	// Grows the buffer when needed and drops the cached string
	private void ensureCapacity(int i) {
		// Growth doubles the current size, starting from at least 16, and takes the request if
		// that is larger. For example, size 10 with request 11 becomes 32, and size 40 with
		// request 100 becomes 100.
		if (i > this.chars.length) {
			int j = this.chars.length;
			if (i > j) {
				j = j < 16 ? 16 : j;
				j <<= 1;
				if (i > j) {
					j = i;
				}
				// Doubling past the int range wraps to a negative number, which is clamped here.
				j = (j >= 2147483647) || (j < 0) ? 2147483647 : j;
				// If doubling overshoots maxCapacity but the request still fits, the size is
				// capped at maxCapacity; a request above maxCapacity throws.
				if ((j > this.maxCapacity) && (i <= this.maxCapacity)) {
					j = this.maxCapacity;
				}
				if (j > this.maxCapacity) {
					throw new ArgumentOutOfRangeException("size", "capacity was less than the current size.");
				}

			}

			char c[] = this.chars;
			this.chars = new char[j];
			if (this.length > 0) {
				copyChars(0, c, 0, this.length);
			}
		}
		// The cache is cleared on every call, even when nothing grew, so mutators call this with
		// the current size just to drop the cache.
		this.cachedString = null;
	}

	private void moveChars(int i, char c[], int j, int k) {
		System.arraycopy(c, j, this.chars, i, k);
	}

	private void setChar(int i, char c) {
		if (i <= this.chars.length) {
			this.chars[i] = c;
		} else {
			throw new ArgumentOutOfRangeException("idx");
		}
	}

	private void copyChars(int i, char c[], int j, int k) {
		System.arraycopy(c, j, this.chars, i, k);
	}

	public final int capacity() {
		// An empty array reports the default of 16, or maxCapacity if that is smaller.
		return this.chars.length == 0 ? Math.min(this.maxCapacity, 16) : this.chars.length;
	}

	public final TextBuilder replaceChars(char oldChar, char newChar, int startIndex, int count) {
		if ((startIndex > this.length - count) || (startIndex < 0) || (count < 0))
			throw new ArgumentOutOfRangeException();
		// The cache is dropped before chars are overwritten in place.
		if (this.cachedString != null) {
			ensureCapacity(this.chars.length);
		}
		for (int k = startIndex; k < startIndex + count; k++) {
			if (this.chars[k] == oldChar) {
				setChar(k, newChar);
			}
		}

		return this;
	}

	public final TextBuilder appendChar(char value) {
		int i = this.length + 1;
		if ((this.cachedString != null) || (this.chars.length < i)) {
			ensureCapacity(i);
		}

		setChar(this.length, value);
		this.length = i;
		return this;
	}

	public final TextBuilder append(String value) {
		if (value == null)
			return this;
		// An empty builder given a string longer than its buffer adopts that string's char copy
		// and keeps the string as its cache, so the next toString does no copying.
		if ((this.length == 0) && (value.length() < this.maxCapacity) && (value.length() > this.chars.length)) {
			this.length = value.length();
			this.chars = value.toCharArray();
			this.cachedString = value;
		} else {
			int i = this.length + value.length();

			if ((this.cachedString != null) || (this.chars.length < i)) {
				ensureCapacity(i);
			}

			copyString(this.length, value, 0, value.length());
			this.length = i;
		}

		return this;
	}

	public final TextBuilder replaceAll(char oldChar, char newChar) {
		return replaceChars(oldChar, newChar, 0, this.length);
	}

	public final TextBuilder replaceSubstring(String oldValue, String newValue, int startIndex, int count) {
		if (oldValue == null)
			throw new ArgumentNullException("The old value cannot be null.");
		if ((startIndex < 0) || (count < 0) || (startIndex > this.length - count))
			throw new ArgumentOutOfRangeException();
		if (oldValue.length() == 0)
			throw new ArgumentException("The old value cannot be zero length.");
		// The replacement is done on a String copy of the range; if nothing changed, the method
		// returns early and leaves both the buffer and the cache untouched.
		char[] segment = new char[count];
		System.arraycopy(this.chars, startIndex, segment, 0, count);
		String original = new String(segment);
		String replaced = StringUtils2.replace(original, oldValue, newValue);
		if (StringUtils2.equalsOrSame(replaced, original)) {
			return this;
		}
		// Room is made for the new total; for example, length 10 with a 4-char range replaced by 6
		// chars needs 12.
		ensureCapacity(replaced.length() + (this.length - count));
		// The tail after the range is shifted left or right to meet the replaced text's end.
		// System.arraycopy copes with the overlap because source and target are the same array.
		if (replaced.length() < count) {
			copyChars(replaced.length() + startIndex, this.chars, startIndex + count,
					this.length - startIndex - count);
		} else if (replaced.length() > count) {
			moveChars(replaced.length() + startIndex, this.chars, startIndex + count,
					this.length - startIndex - count);
		}
		copyString(startIndex, replaced, 0, replaced.length());
		this.length = (replaced.length() + (this.length - count));
		return this;
	}

	public final TextBuilder insert(int index, String value) {
		if ((index > this.length) || (index < 0))
			throw new ArgumentOutOfRangeException();
		if ((value == null) || (value.length() == 0)) {
			return this;
		}
		// The tail from index is shifted right by the value's length, then the value is written
		// into the gap.
		ensureCapacity(this.length + value.length());
		moveChars(value.length() + index, this.chars, index, this.length - index);
		copyString(index, value, 0, value.length());
		this.length += value.length();
		return this;
	}

	public final TextBuilder appendRepeated(char value, int repeatCount) {
		if (repeatCount < 0)
			throw new ArgumentOutOfRangeException();
		// Room is reserved once, then each char is written while length advances.
		ensureCapacity(this.length + repeatCount);
		for (int k = 0; k < repeatCount; k++) {
			setChar(this.length++, value);
		}

		return this;
	}

	public final int length() {
		return this.length;
	}

	public final char charAt(int index) {
		if ((index >= this.length) || (index < 0)) {
			throw new IndexOutOfRangeException();
		}

		return this.chars[index];
	}

	public final TextBuilder appendFormat(String format, Object... args) {
		return appendFormatWith(null, format, args);
	}

	public final TextBuilder appendShort(short value) {
		return append(Short.toString(value));
	}

	public final TextBuilder appendSubstring(String value, int startIndex, int count) {
		if (value == null) {
			// A null value is ignored unless both startIndex and count are nonzero.
			if ((startIndex != 0) && (count != 0)) {
				throw new ArgumentNullException("value");
			}
			return this;
		}

		if ((count < 0) || (startIndex < 0) || (startIndex > value.length() - count))
			throw new ArgumentOutOfRangeException();
		int i = this.length + count;
		if ((this.cachedString != null) || (this.chars.length < i)) {
			ensureCapacity(i);
		}

		copyString(this.length, value, startIndex, count);
		this.length = i;
		return this;
	}

	public final TextBuilder appendFormatWith(Invocable provider, String format, Object... args) {
		StringUtils2.formatTo(this, provider, format, args);

		return this;
	}

	public final void setLength(int newLength) {
		if ((newLength < 0) || (newLength > this.maxCapacity)) {
			throw new ArgumentOutOfRangeException();
		}
		if (newLength == this.length) {
			return;
		}
		if (newLength < this.length) {
			// Shrinking keeps the array as it is and only drops the cache, because ensureCapacity
			// never shrinks.
			ensureCapacity(newLength);
			this.length = newLength;
		} else {
			// Growing the length pads the new slots with '\0' chars.
			appendRepeated('\000', newLength - this.length);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}

		// Only an exact TextBuilder class matches, and the content is then compared through
		// contentEquals.
		return ((TextBuilder.class == obj.getClass()) && (contentEquals((TextBuilder) obj)));
	}

	@Override
	public final int hashCode() {
		return 31 * this.length + (this.chars != null ? Arrays.hashCode(Arrays.copyOf(this.chars, this.length)) : 0);
	}

	public final String substring(int index, int length) {
		if ((index < 0) || (length < 0) || (index > this.length - length)) {
			throw new ArgumentOutOfRangeException();
		}
		String str = toString();
		// A request for the full range returns the cached string itself rather than a copy.
		if ((index == 0) && (length == this.length)) {
			return str;
		}
		return StringUtils2.substring(str, index, length);
	}

	public final void setCharAt(int i, char c) {
		if ((i >= this.length) || (i < 0)) {
			throw new IndexOutOfRangeException();
		}
		if (this.cachedString != null) {
			// The cache is dropped so the in-place write is not hidden by a stale toString.
			ensureCapacity(this.length);
		}

		setChar(i, c);
	}

	public final TextBuilder appendLong(long value) {
		return append(Long.toString(value));
	}

	public final TextBuilder appendInt(int value) {
		return append(Integer.toString(value));
	}

	public final TextBuilder replace(String oldValue, String newValue) {
		return replaceSubstring(oldValue, newValue, 0, this.length);
	}

	public final void copyTo(int sourceIndex, char target[], int targetIndex, int count) {
		if (target == null) {
			throw new ArgumentNullException("destination");
		}

		// The bounds use subtraction forms so that index + count cannot overflow.
		if ((length() - count < sourceIndex) || (target.length - count < targetIndex) || (sourceIndex < 0)
				|| (targetIndex < 0) || (count < 0)) {
			throw new ArgumentOutOfRangeException();
		}
		for (int i = 0; i < count; i++) {
			target[(targetIndex + i)] = this.chars[(sourceIndex + i)];
		}
	}

	public final TextBuilder appendCharRange(char value[], int startIndex, int charCount) {
		if (value == null) {
			// A null array with an empty range at 0 is a no-op; any other range with null throws.
			if ((startIndex == 0) && (charCount == 0)) {
				return this;
			}
			throw new ArgumentNullException("value");
		}
		if ((charCount < 0) || (startIndex < 0) || (startIndex > value.length - charCount)) {
			throw new ArgumentOutOfRangeException();
		}
		int i = this.length + charCount;
		// ensureCapacity is called without condition here, which also clears any cache.
		ensureCapacity(i);
		copyChars(this.length, value, startIndex, charCount);
		this.length = i;
		return this;
	}

	public final TextBuilder insertChar(int index, char c) {
		int i = this.length;
		if ((index > i) || (index < 0)) {
			throw new ArgumentOutOfRangeException("index");
		}

		ensureCapacity(i + 1);
		// The tail is shifted one slot right to open the gap at index.
		moveChars(index + 1, this.chars, index, this.length - index);
		setChar(index, c);
		this.length += 1;
		return this;
	}

	public final TextBuilder appendCharArray(char[] value) {
		if (value == null) {
			return this;
		}

		int i = this.length + value.length;
		if ((this.cachedString != null) || (this.chars.length < i)) {
			ensureCapacity(i);
		}

		copyChars(this.length, value, 0, value.length);
		this.length = i;
		return this;
	}

	public final TextBuilder insertRepeated(int index, String value, int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException();
		}

		if ((value == null) || (StringUtils2.equalsOrSame(value, StringUtils2.Empty))) {
			return this;
		}

		// Each pass inserts at the same index; for example, "ab" with count 3 at index 0 puts
		// "ababab" ahead of the existing text.
		for (int i = 0; i < count; i++) {
			insert(index, value);
		}

		return this;
	}

	@Override
	public final String toString() {
		// An empty builder always returns StringUtils2.Empty and never fills the cache.
		if (this.length == 0) {
			return StringUtils2.Empty;
		}
		if (this.cachedString == null) {
			// When the buffer is exactly full, the whole array is used; otherwise only the first
			// length chars.
			this.cachedString = (this.chars.length == this.length ? new String(this.chars)
					: new String(this.chars, 0, this.length));
		}
		return this.cachedString;
	}

	public final TextBuilder appendObject(Object object) {
		return (object == null) ? this : append(object.toString());
	}

	public final boolean contentEquals(TextBuilder other) {
		if (other == null) {
			return false;
		}
		// Lengths are compared first so that a mismatch skips building both strings.
		return (this.length == other.length())
				&& (StringUtils2.equalsOrSame(toString(), other.toString()));
	}

	public final TextBuilder remove(int startIndex, int count) {
		if ((startIndex < 0) || (count < 0) || (startIndex > this.length - count)) {
			throw new ArgumentOutOfRangeException();
		}
		if (this.cachedString != null) {
			ensureCapacity(this.length);
		}

		// Chars after the removed range are copied left only when some exist; the array is never
		// shrunk.
		if (this.length - (startIndex + count) > 0) {
			copyChars(startIndex, this.chars, startIndex + count, this.length - (startIndex + count));
		}
		this.length -= count;
		return this;
	}

	public final TextBuilder appendLine(String value) {
		// Appends value, where null adds nothing, then the UserDirs.lineSeparator string.
		return append(value).append(UserDirs.lineSeparator);
	}
}
