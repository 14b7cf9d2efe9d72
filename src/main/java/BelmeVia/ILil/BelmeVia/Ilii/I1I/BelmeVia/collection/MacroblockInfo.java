/*
 * Orders arbitrary objects for sorting. Identical references count as equal and null sorts first.
 * Two strings go through the culture's collation, and other values fall back to
 * Comparable.compareTo on whichever argument implements it. Two shared instances cover the current
 * and the invariant culture.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.text.collation.CompareInfo;
import app.text.collation.CultureInfo;

import java.util.Comparator;

public final class MacroblockInfo implements Comparator
{
	private CompareInfo compareInfo;

	public static final MacroblockInfo CURRENT = new MacroblockInfo(CultureInfo.getCurrentCulture());

	public static final MacroblockInfo INVARIANT = new MacroblockInfo(CultureInfo.getInvariantCulture());

	public MacroblockInfo(CultureInfo culture)
	{
		if (culture == null) throw new NullArgumentException("culture");
		// The collation object is captured once here, so compare never looks up the culture again.
		this.compareInfo = culture.getCompareInfo();
	}

	@Override
	public final int compare(final Object x, final Object y)
    {
		// Two identical references, including two nulls, return 0 before the null checks run.
		if (x == y) return 0;
		if (x == null) return -1;
		if (y == null) return 1;

        //
        // if we are running with culture, use them
        //
        if (compareInfo != null && x instanceof String && y instanceof String)
        {
            return compareInfo.compareDefault((String)x, (String)y);
        }

		//
        // this will fail if the objects are not of the same type
        //
		try
		{
            if (x instanceof Comparable)
            {
                return ((Comparable)x).compareTo(y);
            }
            else if (y instanceof Comparable)
            {
                return -Integer.signum(((Comparable)y).compareTo(x));
            }
        }
        catch (ClassCastException e)
        {
            // A ClassCastException from compareTo surfaces as OutOfRangeException instead.
            throw new OutOfRangeException("value A is not of the same type as B");
        }

        // This is reached only when neither argument implements Comparable.
        throw new OutOfRangeException("At least one object must implement Comparable.");
	}
}
