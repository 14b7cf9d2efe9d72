/*
 * Handles a date-valued type. Text is normalized and parsed with the fixed pattern "yyyy-MM-dd",
 * and comparisons order values by their time value. The parse ignores the translator and font-set
 * arguments.
 */
package xml.schema.model;

import app.arrays.Attributes;
import app.arrays.DeepCopyable;

final class DateExpression extends BaseValue
{
    DateExpression() {
        this.whitespace = 2;
    }

    @Override
    public final int getTypeId() {
        return 0;
    }

    @Override
    final int getTag() {
        return BaseValue.HIGH_MASK;
    }

    @Override
    public final int getArity() {
        return 0x14;
    }

    final DeepCopyable parseDate(String source, StringTranslator sourceProvider, Context2 language) {
        return new app.collect.Value<>(Attributes.parseExact(normalize(source), "yyyy-MM-dd", null));
    }

    /**
     * Returns 2 when either operand is not an Attributes value. Otherwise any signed compare
     * result collapses to -1, 0 or 1, so a raw result of 5 becomes 1.
     */
    @Override
    final int compareKind(Object a, Object b) {
        if (!(a instanceof Attributes) || !(b instanceof Attributes)) {
            return 2;
        }
        int num = Attributes.compare((Attributes)a, (Attributes)b);
        if (num < 0) {
            return -1;
        }
        if (num > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public final Object parseValue(String source, StringTranslator sourceProvider, Context2 language) {
        return parseDate(source, sourceProvider, language);
    }
}
