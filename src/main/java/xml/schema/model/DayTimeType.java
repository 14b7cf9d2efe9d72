/*
 * The positiveInteger datatype of a schema (type code 52), derived from nonNegativeInteger:
 * integer values from 1.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

public final class DayTimeType extends TimeType {

    @Override
    public int getArity() {
        return 52;
    }

    @Override
    DotNetDecimal getMinValue() {
        return DotNetDecimal.One;
    }
}
