/*
 * Fit-horizontally destination that reads its top coordinate from the destination array.
 */
package app.layout;

import app.arrays.StringHelper;
import app.codec.number.ArrayNode;

public final class FitHDestination extends PdfDestination
{
	FitHDestination(ArrayNode destination)
	{
		super(destination);
	}

	/** 
	 Top coordinate where the page is displayed.
	*/

	public final double getTop()
	{
		// Element 2 of the array holds the top value. If it is missing or not a number, the
		// exception is caught and 0 is returned.
		try
		{
			return getArray().get(2).asNumber().doubleValue();
		}
		catch (Exception t)
		{
			return 0;
		}
	}

	@Override
	public final String toString()
	{
		return StringHelper.format(factory, "{0} FitH {1}", getPageNumber(), getTop());
	}
}
