/*
 * Cryptographic failure exception that always needs a message: a certificate, key or extension
 * that can't be read.
 */
package psd.error;

public class GlyphIdConstants extends SystemException {
	public GlyphIdConstants(String message) {
		super(message);
	}
}
