/*
 * Orders arbitrary objects: strings by a culture's collation rules, everything else through
 * Comparable. Two shared instances are built once when the class loads, one for the culture that
 * is current then and one for the invariant culture.
 */
package app.collections;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.CollationComparer;
import image.png.util.Registered;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

import java.util.Comparator;

@Registered
public final class CultureComparer implements Comparator {
    public static final CultureComparer CURRENT_CULTURE_COMPARER;
    public static final CultureComparer INVARIANT_CULTURE_COMPARER;
    static {
        CURRENT_CULTURE_COMPARER = new CultureComparer(CallContext.getCurrentCulture());
        INVARIANT_CULTURE_COMPARER = new CultureComparer(CallContext.getInvariantCulture());
    }
    private CollationComparer compareInfo;
    public CultureComparer(CallContext culture) {
      if (culture == null)
        throw new ArgumentNullException("culture");
      this.compareInfo = culture.getCompareInfo();
    }
    public final int compare(Object x, Object y) {
      // The same reference, including two nulls, compares equal; otherwise null sorts before any
      // non-null value.
      if (x == y)
        return 0;
      if (x == null)
        return -1;
      if (y == null)
        return 1;
      // Collation applies only when the culture supplied a compare info; otherwise strings fall
      // through to String.compareTo.
      if (this.compareInfo != null && x instanceof String && y instanceof String)
        return this.compareInfo.compareDefault((String)x, (String)y);
      try{
        if (x instanceof Comparable) {
          return ((Comparable) x).compareTo(y);
        }else if(y instanceof  Comparable) {
          return -Integer.signum(((Comparable) y).compareTo(x));
        }
    }catch (ClassCastException e){
        throw new ArgumentException("value A is not of the same type as B");
    }
      throw new ArgumentException("At least one object must implement Comparable.");
    }
}
