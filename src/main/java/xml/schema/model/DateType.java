/*
 * The integer datatype of a schema (type code 40), derived from decimal: digits with an optional
 * sign and no decimal point, held as a decimal value. The derived types bounded from below
 * (nonNegativeInteger, positiveInteger) name their least value through getMinValue.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;
import app.arrays.OutOfRangeException;

public class DateType extends DecimalType {

    @Override
    public int getArity() {
        return 40;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        String text = normalize(value);
        if (text == null || !text.matches("[+-]?\\d+")) {
            throw new OutOfRangeException("Input string '" + value + "' is not a valid integer.");
        }
        DotNetDecimal result = ValueConverter.toDecimal(text);
        DotNetDecimal min = getMinValue();
        if (min != null && DotNetDecimal.compare(result, min) < 0) {
            throw new OutOfRangeException("'" + value + "' is less than the least value of the type, " + min + ".");
        }
        return result;
    }

    /** The least value of the type; integer itself has none. */
    DotNetDecimal getMinValue() {
        return null;
    }
}
