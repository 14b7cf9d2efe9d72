/*
 * The language datatype of a schema (type code 33): a collapsed language tag of letters, with
 * optional subtags of letters and digits after hyphens (en, en-US, i-klingon), each of 1 to 8
 * characters.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public final class BooleanType extends NodeKind {

    BooleanType() {
        whitespace = 2;
    }

    @Override
    public int getArity() {
        return 33;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        String tag = normalize(value);
        if (tag == null || !tag.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*")) {
            throw new OutOfRangeException(StringHelper.concatStrings("'", value, "' is an invalid language."));
        }
        return tag;
    }
}
