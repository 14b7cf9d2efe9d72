/*
 * The NMTOKEN datatype of a schema (type code 34): its collapsed text must be a run of XML name
 * characters, and is the value.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public final class StringType extends NodeKind {

    StringType() {
        whitespace = 2;
    }

    @Override
    public int getArity() {
        return 34;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        String token = normalize(value);
        boolean valid = token != null && token.length() > 0;
        for (int i = 0; valid && i < token.length(); i++) {
            valid = CharStringSource.isNameChar(token.charAt(i));
        }
        if (!valid) {
            throw new OutOfRangeException(StringHelper.concatStrings("'", value, "' is an invalid NMTOKEN."));
        }
        return token;
    }
}
