/*
 * Splits a string into tokens and checks each with AcroFont.isNmtoken, returning the token array
 * or throwing on the first rejected token.
 */
package xpath.expr;

import psd.error.ArgumentException;

final class NameListFunction extends TokenListType {
	private String[] validateTokens(String text, TextCodec context) {
		String[] tokens = splitTokens(text);
		String[] result = tokens;

		for (int i = 0; i < result.length; i++) {
			// If splitting yields no tokens the loop never runs and an empty array is returned.
			if (!AcroFont.isNmtoken(result[i])) {
				throw new ArgumentException("Invalid name token.");
			}
		}

		return result;
	}

	@Override
	public final int getTypeCode() {
		return 1;
	}

	@Override
	public final Object evaluate(String value, TextCodec decoder,
			StringTransform stringDecoder) {
		String[] result = validateTokens(value, decoder);
		return result;
	}

	@Override
	public final int getPrecedence() {
		return 7;
	}
}
