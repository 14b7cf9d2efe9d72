/*
 * Schema value type for gDay values. Parsing passes the input through collapse and builds a
 * date value (Attributes) with the pattern "---dd", ignoring the translator and context. compareKind orders two
 * such values by their values, normalised to -1, 0 or 1, and returns 2 when either operand is not one.
 */
package xml.schema.model;

import app.arrays.Attributes;
import app.arrays.DeepCopyable;

final class ValueComparator extends BaseValue
{
    ValueComparator()
    {
        whitespace = 2;
    }

    @Override
    final int getTag()
    {
        return HIGH_MASK;
    }

    @Override
    public final int getArity()
    {
        return 24;
    }

    final DeepCopyable createGDay(String s, StringTranslator translator, Context2 context)
    {
        return new app.collect.Value<>(Attributes.parse(collapse(s), "---dd", null));
    }

    @Override
    final int compareKind(Object obj, Object other)
    {
        if ((obj instanceof Attributes) && (other instanceof Attributes))
        {
            Attributes xsdvalue = (Attributes) obj;
            Attributes otherValue = (Attributes) other;
            int i = Attributes.compare(xsdvalue.copy(), otherValue.copy());
            if (i < 0)
            {
                return -1;
            }
            // Any positive result maps to 1; for example, a compare result of 7 returns 1.
            return i <= 0 ? 0 : 1;
        } else
        {
            return 2;
        }
    }

    @Override
    public final Object parseValue(String s, StringTranslator translator, Context2 context)
    {
        return createGDay(s,translator,context);
    }
}
