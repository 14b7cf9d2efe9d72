/*
 * Name-valued type with tokenized type 0 and type code 35; parsing returns the input unchanged or
 * rejects it.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public class NameFunction extends NodeKind {
	@Override
	public int getTypeId() {
		return 0;
	}

	@Override
	public int getArity() {
		return 35;
	}

	@Override
	public Object parseValue(String s, StringTranslator vt, Context2 ctx) {
		// Invalid names throw OutOfRangeException with the text quoted.
		if (!CharStringSource.isValidName(s)) {
			throw new OutOfRangeException(StringHelper.concatStrings("\'", s, "\' is an invalid name."));
		}

		return s;
	}
}
