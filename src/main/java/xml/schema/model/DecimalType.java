/*
 * The decimal datatype of a schema (type code 14), base of integer and its derived types: its text
 * is collapsed and read as a decimal number, and two values are ordered as decimals.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

public class DecimalType extends BaseValue {

    DecimalType() {
        whitespace = 2;
    }

    @Override
    public int getArity() {
        return 14;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        return ValueConverter.toDecimal(normalize(value));
    }

    @Override
    int compareKind(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        if (left instanceof DotNetDecimal && right instanceof DotNetDecimal) {
            return DotNetDecimal.compare((DotNetDecimal) left, (DotNetDecimal) right);
        }
        // values are not comparable
        return 2;
    }
}
