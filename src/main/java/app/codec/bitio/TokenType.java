/*
 * Registers three named mask flags: Literal 0, Reference 1, End 2.
 */
package app.codec.bitio;

import image.png.util.BitFlags;

final class TokenType extends BitFlags.MaskFlags {

	@SuppressWarnings("unchecked")
	TokenType(Class cls, Class numberType) {
		super(cls, numberType);

		addEntry("Literal", 0L);
		addEntry("Reference", 1L);
		addEntry("End", 2L);
	}
}
