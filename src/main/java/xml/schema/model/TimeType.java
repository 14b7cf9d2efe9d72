/*
 * The nonNegativeInteger datatype of a schema (type code 47), derived from integer: integer values
 * from 0, base of positiveInteger and unsignedLong.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;

public class TimeType extends DateType {

    @Override
    public int getArity() {
        return 47;
    }

    @Override
    DotNetDecimal getMinValue() {
        return DotNetDecimal.Zero;
    }
}
