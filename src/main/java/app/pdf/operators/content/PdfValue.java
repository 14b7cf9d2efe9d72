/*
 * Wraps a named value of any type and converts it on demand to a double, int, float, string or
 * written bytes, with each getter falling back to zero or an empty string when the value is null
 * or cannot be parsed. Construction builds two registries, and each one writes a new appearance
 * object back into this instance. The CommandRegistry methods expose those registries as the entry and
 * option lists.
 */
package app.pdf.operators.content;

import app.arrays.DoubleUtil;
import app.array2.Convert;
import app.arrays.Int32Helper;
import app.arrays.NullArgumentException;
import app.text.collation.CultureInfo;
import app.codec.number.PdfObject;
import app.collect.ItemList;
import pdf.factory.PdfObjectFactory;
import app.stream.lexer.ByteWriter;
import pdf.graphics.PdfUtils;

/**
 * Stores a value together with its appearance lists.
 *
 */
public final class PdfValue implements CommandRegistry
{
    private String name;

    CommandBase normalAppearance;

    public final app.collect.ItemList<CommandBase> normalAppearances;

    /**
     * @return (ItemList<CommandBase>)
     */
    @Override
    public final app.collect.ItemList<CommandBase> getEntries()
    {
        return this.normalAppearances;
    }

    private Object value;

    /**
     * @return (Object)
     */
    @Override
    public final Object getValue()
    {
        return this.value;
    }

    private Object defaultValue;

    public PdfValue(String name, Object value)
    {
        // Each registry constructor dereferences this instance and assigns normalAppearance or
        // offAppearance, so these two lines also set those fields as a side effect.
        this.normalAppearances = new AppearanceRegistry(this);
        this.offAppearances = new OffAppearanceRegistry(this);
        
        if (name == null)
        {
            throw new NullArgumentException("name");
        }

        this.name = name;
        this.value = value;
        this.defaultValue = value;
    }

    /**
     * @return (double)
     */
    @Override
    public final double getDuration()
    {

        // Conversion order is a Double as is, a numeric PdfObject via its number, null as 0.0, and
        // anything else parsed from its string form; an Integer 7 therefore takes the parse path
        // through "7" and yields 7.0.
        if (getValue() instanceof Double)
        {
            return (Double) getValue();
        } 
        else if ((getValue() instanceof PdfObject) && ((PdfObject) getValue()).isNumeric())
        {
            return ((PdfObject) getValue()).asNumber().doubleValue();
        } 
        else if (getValue() == null)
        {
            return 0.0;
        } 
        else
        {
            double[] ret = new double[]
                    {
                        0.0};
            // 511: number style flags passed to the parser
            boolean intValue = DoubleUtil.tryParseWithOptions(getValue().toString(), 511,
                    CultureInfo.getDefault(), ret);
            // A failed parse gives 0.0, so unparseable text never throws here.
            if (intValue)
            {
                return ret[0];
            }
            else
            {
                return 0.0;
            }
        }
    }
    
	public final app.collect.ItemList<OptionBase> offAppearances;
	 /**
	  * @return (ItemList<OptionBase>)
	  */
    @Override
	public final ItemList<OptionBase> getOptions()
	{
		return this.offAppearances;
	}


	/**
	 * @return (int)
	 */
    @Override
	public final int getCount()
	{
		
		int intValue = 0;
		try
		{
			// Only an Integer is returned without parsing, and any exception from parsing other
			// values is swallowed and yields 0.
			if (getValue() instanceof Integer)
			{
				return (Integer)getValue();
			}
			else if (getValue() == null)
			{
				return 0;
			}
			else
			{
				intValue = Int32Helper.parseIntNumberStyle(getValue().toString(), CultureInfo.getDefault());
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return intValue;
	}

	OptionBase offAppearance;

    /**
     * @param ts (app.stream.lexer.ByteWriter)
     */
    @Override
    public final void writeTo(ByteWriter ts)
    {
        // A PdfObject is serialized by the factory and followed by a space, raw bytes are written
        // unchanged and followed by a newline, and other values are passed to concatObjects
        // between two newline characters.
        if (getValue() instanceof PdfObject)
        {
            PdfObjectFactory.getInstance().write(ts, (PdfObject) getValue());
            ts.writeChar(' ');
        }
        else if (getValue() instanceof byte[])
        {
            ts.write((byte[]) getValue());
            ts.writeChar('\n');
        }
        else
        {
            ts.writeString(PdfUtils.concatObjects("", '\n', getValue(), '\n'));
        }
    }

    /**
     * @return (String)
     */
    @Override
    public final String toString()
    {
        if (getValue() instanceof String)
        {
            return (String) getValue();
        }
        else if (getValue() == null)
        {
            return "";
        }
        else
        {
            return getValue().toString();
        }
    }

	/**
	 * @return (float)
	 */
    @Override
	public final float getRatio()
	{
		
		float floatValue = 0.0f;
		try
		{
			// Same pattern as getCount: a Float is returned directly, null gives 0, and a failed
			// parse of the string form returns 0 instead of throwing.
			if (getValue() instanceof Float)
			{
				return (Float) getValue();
			}
			else if (getValue() == null)
			{
				return 0.0f;
			}
			else
			{
				floatValue = Convert.toFloat(getValue().toString(), CultureInfo.getDefault());
			}
		}
		catch (Exception e)
		{
			return 0;
		}
		return floatValue;
	}
}
