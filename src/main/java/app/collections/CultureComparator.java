/*
 * Orders values for sorting. When both arguments are strings it delegates to the culture's
 * collation comparer, and otherwise to a shared fallback comparer. The collation comparer is
 * fetched once in the constructor, so each instance stays bound to one culture for its lifetime.
 */
package app.collections;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.CollationComparer;
import image.png.util.Registered;
import java.util.Comparator;
import psd.error.ArgumentNullException;

/**
 * Defines a provider that compares strings for sorting or ordering in a specific culture or with the invariant
 * culture.
 */
@Registered
public class CultureComparator implements Comparator {
	/**
	 * Initializes a new instance of the {@code CultureComparator} class with the specified culture.
	 * 
	 * @param culture
	 *            The culture to use for performing comparisons.
	 * @throws ArgumentNullException
	 *             The culture is {@code null}.
	 */
	public CultureComparator(CallContext culture) {
		if (culture == null) {
			throw new ArgumentNullException("culture");
		}

		this.compareInfo = culture.getCompareInfo();
	}

	/**
	 * Creates a new comparator for the invariant culture.
	 */
	public static CultureComparator getInstance() {
		// Each call builds a new comparator and fetches the invariant culture's comparer again, so
		// callers do not share one instance.
		return new CultureComparator(CallContext.getInvariantCulture());
	}

	/**
	 * The compare info.
	 */
	private CollationComparer compareInfo;

	/**
	 * Compares the two specified {@link Object} instances.
	 * 
	 * @param obj1
	 *            The first {@code Object} to compare.
	 * @param obj2
	 *            The second {@code Object} to compare.
	 * @return A signed integer that indicates the relative values of {@code obj1} and {@code obj2}.
	 */
	@Override
	public int compare(Object obj1, Object obj2) {
		// Mixed or non-string pairs, such as a string and a number, or any null argument, skip
		// collation and go to the fallback comparer.
		if (obj1 instanceof String && obj2 instanceof String) {
			// A fixed option value of 1 is passed with every string comparison.
			return this.compareInfo.compareWithOptions((String) obj1, (String) obj2,
					1L);
		}

		return app.collections.generic.Comparer.getDefault().compare(obj1, obj2);
	}
}
