/*
 * Collation-based string comparer that orders, tests equality and hashes strings through the
 * CollationComparer taken from a CallContext. A single ignoreCase setting, fixed at construction,
 * applies to all of them.
 */
package app.array2;

import psd.error.ArgumentNullException;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import lib.core.common.ported.system.runtime.calendars.CollationComparer;

final class StringOrdering extends AbstractStringComparator {

  private CollationComparer delegate;
  private boolean ignoreCase;

  public StringOrdering(CallContext callContext, boolean ignoreCase) {
    delegate = callContext.getCompareInfo();
    this.ignoreCase = ignoreCase;
  }

  @Override
  public final boolean equalValues(Object a, Object b) {
    // The Object overloads cast to String, so a non-string argument throws ClassCastException.
    return equalStrings((String) a, (String) b);
  }

  @Override
  public final int hashOf(Object value) {
    return hashString((String) value);
  }

  public final int compareStrings(String vs, String vt) {
    // option flag 1 requests a case-insensitive comparison
    long flags = ignoreCase ? 1L : 0L;

    return delegate.compareWithOptions(vs, vt, flags);
  }

  @Override
  public final boolean equalStrings(String vs, String vt) {
    return compareStrings(vs, vt) == 0;
  }

  @Override
  public final int hashString(String value) {
    if (value == null) {
      // A null value is rejected, with the argument reported as "s".
      throw new ArgumentNullException("s");
    }

    long compareOptions = ignoreCase ? 1L : 0L;
    // Builds the collation key with the same option flag that compareStrings uses, so hashing
    // follows the same case rule as equality.
    return delegate.getSortKey(value, compareOptions).hashCode();
  }

  @Override
  public final int compare(Object a, Object b) {
    return compareStrings((String) a, (String) b);
  }
}
