/*
 * Schema type for NCName values. Parsing returns the input string unchanged when
 * CharStringSource.isNCName accepts it, and otherwise throws OutOfRangeException quoting the
 * rejected text. The translator and context arguments are not used.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public final class NCNameType extends NameFunction
{

    @Override
    public final int getTypeId()
    {
        return 2;
    }

    @Override
    public final int getArity()
    {
        return 38;
    }

    @Override
    public final Object parseValue(String s, StringTranslator translator, Context2 context)
    {
        if(!CharStringSource.isNCName(s))
        {
            throw new OutOfRangeException(StringHelper.concatStrings("'", s, "' is an invalid NCName."));
        } else
        {
            return s;
        }
    }

}
