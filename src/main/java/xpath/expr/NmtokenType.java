/*
 * Parses NMTOKEN values: it returns the input string unchanged once AcroFont.isNmtoken accepts it
 * and throws ArgumentException otherwise.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.ArgumentException;

class NmtokenType extends TokenType {
	@Override
	public int getTypeCode() {
		return 34;
	}

	@Override
	public Object parse(String value, TextCodec reader,
			StringTransform scanner) {
		if (!AcroFont.isNmtoken(value)) {
			throw new ArgumentException(StringUtils2.concatStrings("'", value,
					"' is an invalid NMTOKEN."));
		}
		return value;
	}

	@Override
	public int getValueSize() {
		return 6;
	}
}
