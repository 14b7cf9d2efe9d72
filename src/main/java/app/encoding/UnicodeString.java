/*
 * Holds a replacement string for an encoder fallback. The constructor checks that every surrogate
 * in it is correctly paired. getMaxCharCount and createFallbackBuffer both work from that stored
 * string, and equality and hashing compare only the string.
 */
package app.encoding;

import app.array2.StringUtils2;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

@Registered
public final class UnicodeString extends EncoderFallback {
	private String value;

	public UnicodeString() {
		// The default replacement is a single question mark.
		this("?");
	}

	public UnicodeString(String value) {
		if (value == null) {
			throw new ArgumentNullException();
		}
		// i is set while a high surrogate waits for its low surrogate, or when an unpaired surrogate is found
		int i = 0;
		int j = value.length();
		int k = 0;
		while (k < j) {
			// 55296 through 57343 is the whole UTF-16 surrogate range; 55296 through 56319 are
			// high surrogates, and the rest of the range are low surrogates.
			if ((value.charAt(k) < 55296) || (value.charAt(k) > 57343)) {
				if (i != 0)
					break;
			} else if ((value.charAt(k) >= 55296) && (value.charAt(k) <= 56319)) {
				if (i != 0) {
					break;
				}
				i = 1;
			} else {
				if (i == 0) {
					i = 1;
					break;
				}
				i = 0;
			}
			k++;
		}

		if (i != 0) {
			throw new ArgumentException("String contains invalid Unicode code points.");
		}
		this.value = value;
	}

	@Override
	public final int getMaxCharCount() {
		return this.value.length();
	}

	@Override
	public final DecoderFallbackBuffer createFallbackBuffer() {
		return new DecoderReplacementFallbackBuffer(this);
	}

	@Override
	public final boolean equals(Object valueObject) {
		UnicodeString other = (valueObject instanceof UnicodeString) ? (UnicodeString) valueObject : null;
		return (other != null) && (StringUtils2.equalsOrSame(this.value, other.value));
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}

	public final String getValue() {
		return this.value;
	}
}
