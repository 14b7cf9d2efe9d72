/*
 * Checks a string against the NCName rule and returns it unchanged when it passes; it reports
 * tokenized type 1 and type code 37.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

// Accepts only values that are valid NCNames.
public final class NCNameType2 extends NameFunction {

	@Override
	public final int getTypeId() {
		return 1;
	}

	@Override
	public final int getArity() {
		return 37;
	}

	@Override
	public final Object parseValue(String name, StringTranslator translator, Context2 ctx) {
        if (!CharStringSource.isNCName(name)) {
            // Rejected input raises OutOfRangeException, with the offending value quoted in the
            // message.
            throw new OutOfRangeException(StringHelper.concatStrings(
                    "'", name, "' is an invalid NCName.")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return name;
    }
}
