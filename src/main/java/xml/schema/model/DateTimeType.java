/*
 * Turns strings into Attributes values through parseValue, which delegates to parseDateTime after
 * normalizing the text. It also orders two such values for comparison.
 */
package xml.schema.model;

import app.arrays.Attributes;
import app.arrays.DeepCopyable;

/**
 * Represents a value that is parsed with the "yyyy" pattern.
 */
final class DateTimeType extends BaseValue {

    /**
     * Creates a new and empty instance of this class.
     */
    DateTimeType() {
    	this.whitespace = 2;
    }

    @Override
    final int getTag() {
        return BaseValue.HIGH_MASK;
    }

    @Override
    public final int getArity() {
        return 22;
    }

    final DeepCopyable parseDateTime(String value, StringTranslator retval, Context2 ctx) {
        return new app.collect.Value<>(Attributes.parse(normalize(value), "yyyy", null)); //$NON-NLS-1$
    }
    
    @Override
    final int compareKind(Object v1, Object v2) {
		// Any pair that is not two Attributes yields 2, which lies outside the -1, 0, 1 range used
		// for ordered results.
		if ((v1 instanceof Attributes) && (v2 instanceof Attributes)) {
			// Both sides are copied before comparing, and the raw result is reduced to its sign,
			// so 5 becomes 1 and -3 becomes -1.
			int r = Attributes.compare(((Attributes)v1).copy(), ((Attributes)v2).copy());
			if (r < 0) {
				return -1;
			}
			if (r > 0) {
				return 1;
			}
			return 0;
		}
		return 2;
    }
    
    @Override
    public final Object parseValue(String value, StringTranslator retval, Context2 ctx) {
        return parseDateTime(value, retval, ctx);
    }

}
