/*
 * Computes int hashes for objects, treating strings by culture. The constructor keeps a collator
 * only for a culture that is not invariant. hash then either lowercases each character in the
 * invariant culture or uses the collator's sort key, folding characters with h = 31*h + c.
 * Non-strings use their own hashCode.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

import app.arrays.CharCategories;
import app.arrays.NullArgumentException;
import app.text.collation.Collator2;
import app.text.collation.CultureInfo;

/**
 * Hashes objects. Strings are hashed character by character in the invariant
 * culture, or by the key the culture's collator gives for any other culture;
 * other objects use their own hash code.
 */

@Deprecated
public class CultureHasher implements HashProvider
{
    private Collator2 collator;
    private static CultureHasher INVARIANT = new CultureHasher(CultureInfo.getInvariantCulture());
    private static Object LOCK = new Object();

    public CultureHasher(CultureInfo culture)
    {
        if (culture == null)
            throw new NullArgumentException("culture");

        // The invariant culture leaves collator null, which selects the lowercase path in hash.
        if (!sameCulture(culture, CultureInfo.getInvariantCulture()))
        {
            collator = culture.getCollator();
        }
    }

    /**
     * Cultures are compared by id only.
     */
    private static boolean sameCulture(CultureInfo culture1, CultureInfo culture2)
    {
        return culture1.getCultureId() == culture2.getCultureId();
    }


    public static CultureHasher getInvariant()
    {
        return INVARIANT;
    }

    private static boolean isInvariant(Collator2 icu, CultureInfo culture)
    {
        return icu.getCultureId() == culture.getCultureId();
    }

    @Override
    public int hash(Object obj)
    {
        if (obj == null)
            throw new NullArgumentException("obj");
        String s = (obj instanceof String) ? (String)obj : null;
        if (s == null)
        {
            return obj.hashCode();
        }
        else
        {
            int h = 0;
            if (collator == null || isInvariant(collator, CultureInfo.getInvariantCulture()))
            {
                // Lowercasing makes "AB" and "ab" hash alike; the arithmetic wraps on overflow
                // like any Java int.
                for (int i = 0; i < s.length(); i++)
                    h = 31 * h + CharCategories.toLowerWithCulture(s.charAt(i), CultureInfo.getInvariantCulture());
            }
            else
            {
                // The hash follows the sort key, so strings with equal sort keys get equal hashes.
                String sf = collator.getSortKey(s);
                for (int i = 0; i < sf.length(); i++)
                    h = 31 * h + sf.charAt(i);
            }

            return h;
        }
    }
}
