/*
 * Decoder error option that substitutes a fixed string, '?' by default. Its length is the string's
 * length, and each buffer it creates is a ReplacementEncoder built on this object. The constructor
 * rejects null and any string with a broken surrogate pair.
 */
package app.arrays.encoding;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringResources;

/**
 * Decoder fallback that substitutes a replacement string.
 */
public final class ReplacementString extends CodecOptions {

	private String value;
	
	public ReplacementString() {
		this("?");
	}
	
	public ReplacementString(String replacement) {
		if(replacement == null)
			throw new NullArgumentException();	
		// Rejects unpaired surrogates.
		boolean surrogate = false;
		// A high surrogate sets the flag and only a low surrogate right after it clears it; every
		// break leaves the flag set. So a high-low pair passes, while a lone low surrogate, or a
		// high surrogate followed by another high or by a normal char, is rejected.
		for(int i = 0;i < replacement.length();i++) {
			if(replacement.charAt(i) >=  '\uD800' && replacement.charAt(i) <= '\uDFFF') {
				if(replacement.charAt(i) >= '\uD800' && replacement.charAt(i) <= '\uDBFF') {
					if(surrogate)
						break;
					surrogate = true;
				}
				else {
					if(!surrogate) {
						// A low surrogate with no high surrogate before it sets the flag only so
						// that the check below throws.
						surrogate = true;
						break;
					}
					surrogate = false;
				}
			}
			else {
				if(surrogate)
					break;
			}
		}
		if(surrogate)
			throw new OutOfRangeException("String contains invalid Unicode code points.");
		this.value = replacement;
	}
	
	@Override
	public final int length() {
		return this.value.length();
	}

	@Override
	public final FallbackBuffer createResult() {
		return new ReplacementEncoder(this);
	}

	@Override
	public final boolean equals(final Object obj) {
		ReplacementString rs = obj instanceof ReplacementString ? (ReplacementString)obj : null;
		return rs != null && StringResources.equalsNullSafe(value, rs.value);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}
	
	/**
	 * Gets the replacement string value.
	 * @return String instance.
	 */
	public final String getValue() {
		return this.value;
	}
}
