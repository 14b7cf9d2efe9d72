/*
 * The nonPositiveInteger datatype of a schema, base of negativeInteger: integer values held as
 * decimals. Its text is collapsed before parsing (qualify); lookup gives the decimal value and
 * invoke the same value as the parsed object, and two values are ordered as decimals. The type
 * code (getTypeCode) is the datatype's arity.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

public class BaseFunctionExpr extends DateType {

    BaseFunctionExpr() {
        this.whitespace = 2;
    }

    public int getTypeCode() {
        return 41;
    }

    @Override
    public final int getArity() {
        return getTypeCode();
    }

    DotNetDecimal lookup(String value, StringTranslator nameTable, Context2 nsResolver) {
        return ValueConverter.toDecimal(qualify(value));
    }

    public Object invoke(String value, StringTranslator nameTable, Context2 nsResolver) {
        return lookup(value, nameTable, nsResolver);
    }

    @Override
    public final Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        return invoke(value, nameTable, nsResolver);
    }

    /** The text after the type's whitespace facet. */
    final String qualify(String value) {
        return normalize(value);
    }

    @Override
    int compareKind(Object left, Object right) {
        left = BaseValue.unwrap(left);
        right = BaseValue.unwrap(right);
        if (left instanceof DotNetDecimal && right instanceof DotNetDecimal) {
            return DotNetDecimal.compare((DotNetDecimal) left, (DotNetDecimal) right);
        }
        // values are not comparable
        return 2;
    }
}
