/*
 * Schema datatype for month-day values: the text is normalized and then parsed with the --MM-dd
 * pattern, and two parsed values are ordered by their underlying DateTime values.
 */
package xpath.expr;

import app.array2.DateTime;

final class GMonthDay extends SchemaDatatype {

    GMonthDay() {
        whiteSpace = 2;
    }

    @Override
    public final int getCost() {
        return 23;
    }

    @Override
    public final Object evaluate(String source, TextCodec ignored, StringTransform nsManager) {
        return parseMonthDay(source, ignored, nsManager);
    }

    final DateTime parseMonthDay(String source, TextCodec ignored, StringTransform nsManager) {
        source = normalize(source);
        return DateTime.parseExact(source, "--MM-dd", null);
    }

    @Override
    final int compareTo(Object value1, Object value2)
        {
            boolean firstIsDate = value1 instanceof DateTime;
            boolean secondIsDate = value2 instanceof DateTime;
            if (firstIsDate &&
                secondIsDate) {
                int res = DateTime.compare(((DateTime)value1).getValue(), ((DateTime)value2).getValue());
                // Clamps the DateTime.compare result to -1, 0 or 1, so a raw result of 7 becomes
                // 1.
                return res < 0 ? -1 : res > 0 ? 1 : 0;
            }
            // values that are not both dates cannot be ordered
            return 2;
        }

    @Override
    final int getSortOrder() {
        // Uses the shared order constant from SchemaDatatype rather than a value of its own.
        return
                SchemaDatatype.SORT_ORDER;
    }
}
