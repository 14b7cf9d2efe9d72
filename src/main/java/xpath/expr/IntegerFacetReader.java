/*
 * Reads an integer facet value by parsing the text as a decimal and rejecting it with a
 * FormatException when it has a fractional part, so parse and parseFacet return the same checked
 * value.
 */
package xpath.expr;

import app.array2.DecimalValue;
import psd.error.FormatException;

class IntegerFacetReader extends AbstractFacetReader
{
    public IntegerFacetReader ()
    {
    }

    @Override
    public int getTypeCode ()
    {
        return 40;
    }
    
    @Override
    public Object parse (String text, TextCodec codec, StringTransform transform)
    {
        return parseFacet (text, codec, transform);
    }
    
    @Override
    DecimalValue parseFacet (String text, TextCodec codec, StringTransform transform)
    {
        DecimalValue value = TableDirectory.of (parseDecimal (text));
        // a value that differs from its truncation has a fractional part
        if (DecimalValue.notEquals (DecimalValue.truncateValue (value), value))
        {
            // Example: "12.5" truncates to 12, which differs from 12.5, so it is rejected; "12"
            // truncates to itself and is returned.
            throw new FormatException ("Integer contains point number.");
        }
        return value;
    }
}
