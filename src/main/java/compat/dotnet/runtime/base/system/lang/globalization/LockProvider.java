/*
 * Compares and searches strings for one culture, using either a char-by-char comparison or a
 * java.text.Collator whose strength and decomposition come from a long option bit mask. The public
 * compare, prefix, suffix and search methods check their arguments and mask bits, then go through
 * compareWithOptions or compareRange into compareSubstrings. compareSubstrings either compares
 * chars directly or asks getCollator for a configured collator. Collators are cached in a static
 * map, first by culture code and then by strength/decomposition pair, so all instances for one
 * culture reuse the same collators.
 */
package compat.dotnet.runtime.base.system.lang.globalization;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.MessageFormat;
import lib.core.common.ported.system.runtime.calendars.CallContext;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

public class LockProvider {
	/**
	 * Static cache keyed by culture code, where each value maps a strength/decomposition pair to a
	 * configured Collator; it is also the monitor guarding creation of the per-culture maps.
	 */
	private static final Map<Integer, Map<SettingsKey<Integer, Integer>, Collator>> LOCK
	= new HashMap<>();

	// Collator.getInstance() may hand out a shared instance, so each cached collator is cloned
	private static final boolean cloneRequired = Collator.getInstance() == Collator.getInstance();

	/**
	 * Null until the first getCollator call, then the per-culture map from LOCK, which is the same
	 * map object held by every instance with this culture code.
	 */
	private Map<SettingsKey<Integer, Integer>, Collator> collators;
	private CallContext locale; // culture this instance was constructed for
	private int cultureCode;

	private LockProvider() {}

	LockProvider(CallContext locale) {
		this.locale = locale;
		// Only the culture id is used as the cache key, so the collator is built from the locale
		// of whichever instance first asks for a given setting, and later instances with the same
		// id get that object back.
		this.cultureCode = locale.getLcid();
	}

	private Collator getCollator(int strength, int decomp) {
		// The lookup and creation of the per-culture map happen under LOCK, so only one map per
		// culture code is ever put into LOCK.
		if (collators == null) {
			synchronized(LOCK) {
				if (collators == null) {
					Map<SettingsKey<Integer, Integer>, Collator> colls = LOCK.get(cultureCode); 
					if (colls == null) {
						colls = new HashMap<SettingsKey<Integer, Integer>, Collator>(12);
						LOCK.put(cultureCode, colls);
					}
					collators = colls; //set at the end
				}
			}
		}
		// Lookups and inserts on the per-culture HashMap are serialized on the map itself, because
		// other instances of this culture share it.
		synchronized (collators) {
			SettingsKey<Integer, Integer> key = new SettingsKey<Integer, Integer>(strength, decomp);
			Collator coll = collators.get(key);
			if (coll == null) {
				coll = Collator.getInstance(CallContext.toLocale(locale));
				if (cloneRequired) {
					coll = (Collator) coll.clone();
				}
				// Strength and decomposition are set on the collator, cloned if needed, before it
				// is cached, so the cached object matches its key.
				coll.setStrength(strength);
				coll.setDecomposition(decomp);
				collators.put(key, coll);
			}
			return coll;
		}
	}
	
    /**
     * This method compares substrings of two strings using the specified options.
     * @param lpString1  The first string to be compared.
     * @param offset1     The position in the first string to begin the comparison.
     * @param length1     The length of the section from the first string to comare.
     * @param lpString2  The second string to be compared.
     * @param offset2     The position in the second string to begin the comparison.
     * @param length2     The length of the section from the second string to compare.
     * @param options    The option bits to use.
     * @return        A negative value, zero or a positive value as the section from lpString1
     *                is less than, equal to or greater than the section from lpString2.
     */
    private int compareSubstrings(String lpString1, int offset1, int length1, String lpString2, int offset2, int length2, long options) {
      // substring takes an end index, so the length is added to the offset; for example, offset 2
      // and length 3 select chars 2 to 4.
      String substringLP1 = lpString1.substring(offset1, length1 + offset1);
      String substringLP2 = lpString2.substring(offset2, length2 + offset2);
      // Only these two exact mask values take the direct path, and any other combination goes to
      // the collator, even one that contains these bits.
      if ((options == 0x40000000L) || (options == 0x10000000L))
      {
        // Character by character comparison; for 0x10000000 both sides are upper-cased first.
        boolean upper = options == 0x10000000L;
  
        if (upper) {     
          substringLP1 = MessageFormat.toUpperCulture(substringLP1, CallContext.getCurrentCulture());
          substringLP2 = MessageFormat.toUpperCulture(substringLP2, CallContext.getCurrentCulture());
        }
  
        int len2 = substringLP2.length();
        int len1 = substringLP1.length();
        int i = 0;

        // compare the shorter length
        int ret = 0;
        while (i < len1 && i < len2) {
          if (substringLP1.charAt(i) == substringLP2.charAt(i)) {
            i++;
          } else {
            // The result is the difference of the first mismatching UTF-16 code units, so its
            // magnitude can exceed 1; for example, 'a' vs 'c' gives -2.
            ret = substringLP1.charAt(i) - substringLP2.charAt(i);
            break;
          }
        }
        // if they are equal up to here, the shorter one is the smaller one.
        if ((ret == 0) && (len1 != len2)) ret = ((len1-len2)<=0) ? -1 : 1;
        return ret;
      } else {
      // collation strength and decomposition derived from the option bits
      int _cmp = ((options & 1L) != 1L && (options & 0x10000000L) != 0x10000000L)
          ? Collator.TERTIARY
          : ((options & 2L) == 2L) ? Collator.PRIMARY : Collator.SECONDARY;
      // CANONICAL_DECOMPOSITION is kept only when bit 2 is set and none of bits 4, 8 or 0x10 are;
      // those three force FULL, and any other case falls to NO_DECOMPOSITION.
      int _decmp = Collator.CANONICAL_DECOMPOSITION;

      if ((options & 8L) == 8L
          || (options & 4L) == 4L
          || (options & 0x10L) == 0x10L) {
        _decmp = Collator.FULL_DECOMPOSITION;
      }
      else if ((options & 2L) != 2L) {
        _decmp = Collator.NO_DECOMPOSITION;
      }

      // For example, options 3 has bit 1 set, and bit 2 makes the strength PRIMARY with CANONICAL
      // decomposition; options 0 gives TERTIARY with NO_DECOMPOSITION.
      Collator coll = getCollator(_cmp,_decmp);
      return coll.compare(substringLP1, substringLP2);
    }
  }


	public int compare2(String string1, String string2) {
		// Uses no option bits, so the comparison uses a TERTIARY collator with NO_DECOMPOSITION.
		return compareWithOptions(string1, string2, 0L);
	}

	public int getCultureCode() {
		return this.cultureCode;
	}

	public boolean startsWith(String source, String prefix, long options) {
		if (source == null)
			throw new ArgumentNullException("source");
		if (prefix == null)
			throw new ArgumentNullException("prefix");
	    // The mask allows bits 0x1F, 0x40000000 and 0x10000000; unlike compareRange, it rejects
	    // 0x20000000.
	    if ((0x5000001FL & options) != options)
	        throw new ArgumentException("options");
		// Returning early for a source shorter than the prefix also keeps compareRange from
		// rejecting count1 as too large.
		if (source.length() < prefix.length())
			return false;
		return compareRange(source, 0, prefix.length(), prefix, 0, prefix
				.length(), options) == 0;
	}

	public int compareRange(String source1, int offset1, int count1,
			String source2, int offset2, int count2, long options) {
		if ((0x7000001FL & options) != options)
	        	throw new ArgumentException("options");

		// Null sorts before any string and two nulls compare equal, and these checks run before
		// range validation, so null inputs never throw here.
		if (source1 == null) {
			if (source2 == null)
				return 0;
			return -1;
		} 
		if (source2 == null)
			return 1;

		// Two empty sections return 0 before offsets and counts are validated; for example, count1
		// = 0 and count2 = 0 give 0 whatever the offsets are.
		if ((source1.length() == 0 || offset1 == source1.length() || count1 == 0) && (source2.length() == 0 || offset2 == source2.length() || count2 == 0))
			return 0;


		if (offset1 < 0 || count1 < 0 || offset2 < 0 || count2 < 0)
			throw new ArgumentException(
				"Parameter name: Offsets and lengths must not be less than zero");

		// An offset equal to the length is allowed and gives an empty section; only offsets past
		// the end throw.
		if (offset1 > source1.length()) {
			throw new ArgumentException(
				  "Parameter name: Offset1 is greater than or equal to the length of string1");
		}

		if (offset2 > source2.length()) {
		    throw new ArgumentException(
				  "Parameter name: Offset2 is greater than or equal to the length of string2");
		}

		// Because the offset is already known to be between 0 and the length, the subtraction here
		// cannot overflow.
		if (count1 > source1.length() - offset1)
			throw new ArgumentException(
				"Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");

		if (count2 > source2.length() - offset2)
			throw new ArgumentException(
				"Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");

		return compareSubstrings(source1, offset1, count1, source2, offset2,
				count2, options);
	}

	public int indexOfWithOptions(String source, String value, int startIndex,
			int count, long options) {
		int num;

		if (source == null)
			throw new ArgumentNullException("source");

		if (value == null)
			throw new ArgumentNullException("value");

		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("startIndex");

		// count must fit in the part of source after startIndex; for example, length 10 and
		// startIndex 4 allow a count of at most 6.
		if ((count < 0) || ((source.length() - startIndex) < count))
			throw new ArgumentOutOfRangeException("count");

		if ((0x5000001FL & options) != options)
			throw new ArgumentException("options");

		// An empty value matches at startIndex at once, even when count is 0.
		if (value.length() == 0)
			return startIndex;

		if (count == 0)
			return -1;

		// When the lengths differ, each start position in the window is tried by comparing a
		// value-length slice of source, cut short at the end of source, with value.
		if (source.length() != value.length())
		{
			for (num = startIndex; num < startIndex + count; num++) {
				int matchLength = value.length();                
				// The bound checks reject a match whose slice would run past startIndex + count;
				// for example, startIndex 0, count 5 and value length 3 accept only positions 0 to
				// 2.
				if ((compareWithOptions(MessageFormat.substring(source,num, Math.min(matchLength, source
						.length()
						- num)), value, options) == 0) && (num >= startIndex)
						&& (num + matchLength <= startIndex + count)) {
					return num;
				}
			}

			return -1;
		}

		if (compareRange(source, startIndex, count, value, 0,
				value.length(), options) == 0) {
			return startIndex;
		}
		return -1;
	}

	public int indexOf(String source, String value, int startIndex, int count) {
		// Uses no option bits, so matching follows the TERTIARY collator path.
		return this.indexOfWithOptions(source, value, startIndex, count,
				0L);
	}

	public boolean endsWith(String source, String suffix, long options) {
		if (source == null)
			throw new ArgumentNullException("source");
		if (suffix == null)
			throw new ArgumentNullException("suffix");
		   if ((0x5000001FL & options) != options)
		        throw new ArgumentException("options");
		if (source.length() < suffix.length())
			return false;
		// The suffix is compared with the last suffix.length() chars of source; for example,
		// source length 8 and suffix length 3 compare from offset 5.
		return compareRange(source, source.length() - suffix.length(), suffix
				.length(), suffix, 0, suffix.length(), options) == 0;
	}

	public int lastIndexOf(String source, String value, int startIndex,
			int count) {
		return this.lastIndexOf(source, value, startIndex, count,
				0L);
	}

	@Override
	public boolean equals(Object value) {
		LockProvider that;
		if (value instanceof LockProvider) {
			that = (LockProvider) value;
		} else {
			that = null;
		}
		if (that == null) {
			return false;
		}
		// Only the culture code is compared, which keeps equals consistent with hashCode.
		return that.cultureCode == this.cultureCode;
	}

	@Override
	public int hashCode() {
		return this.getCultureCode();
	}

	public CollationKey getCollationKey2(String source, long options) {
		int strength;
		// Strength follows only bit 1 here; compareSubstrings also looks at 0x10000000, so that
		// bit alone leaves the strength at TERTIARY in this method.
		if ((options & 1L) == 1L)
		{
			if ((options & 2L) == 2L)
			{
				strength = Collator.PRIMARY;
			}
			else
			{
				strength = Collator.SECONDARY;
			}
		}
		else
		{
			strength = Collator.TERTIARY;
		}

		// The decomposition result matches compareSubstrings; for example, options 2 alone gives
		// TERTIARY strength with CANONICAL_DECOMPOSITION.
		int decomp = Collator.NO_DECOMPOSITION;

		if ((options & 8L) == 8L
				|| (options & 0x10L) == 0x10L
				|| (options & 4L) == 4L)
		{
			decomp = Collator.FULL_DECOMPOSITION;
		}
		else
		{
			if ((options & 2L) == 2L)
			{
				decomp = Collator.CANONICAL_DECOMPOSITION;
			}
		}

		Collator coll = getCollator(strength, decomp);
		return coll.getCollationKey(source);
	}

	public int indexOf(String source, String value) {
		// A null source throws NullPointerException here, before indexOfWithOptions checks its
		// arguments.
		return this.indexOfWithOptions(source, value, 0, source.length(), 0L);
	}

	public int compareWithOptions(String lpString1, String lpString2, long options) {
		if ((0x7000001FL & options) != options)
			throw new ArgumentException("options");

		if (lpString1 == null) {
			if (lpString2 == null)
				return 0;
			return -1;
		}

		if (lpString2 == null)
			return 1;

		// Two empty strings return early, while one empty and one non-empty string still go
		// through compareSubstrings.
		if ((lpString1.length() == 0) && (lpString2.length() == 0))
			return 0;

		return compareSubstrings(lpString1, 0, lpString1.length(), lpString2,
				0, lpString2.length(), options);
	}

	@Override
	public String toString() {
		return ("CompareInfo - " + this.cultureCode);
	}

	/**
	 * Pair of strength and decomposition used as the collator cache key. Equality ignores the
	 * enclosing instance, so keys built by different instances match; (2, 1) hashes to 2*31+1 =
	 * 63.
	 */
	final class SettingsKey<T1, T2> {
		private Object first;
		private Object second;

		public SettingsKey(Object item1, Object item2) {
			this.first = item1;
			this.second = item2;
		}

		@Override
		@SuppressWarnings("unchecked")
		public final boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			SettingsKey<T1, T2> other = (SettingsKey<T1, T2>)obj;
			return (this.first.equals(other.first) && this.second.equals(other.second));
		}

		@Override
		public final int hashCode() {
			return first.hashCode() * 31 + second.hashCode();
		}
	}

	public int lastIndexOf(String source, String value, int startIndex, int count, long options) {
		if (source == null)
			throw new ArgumentNullException("source");
		if (value == null)
			throw new ArgumentNullException("value");
		if (startIndex < 0)
			throw new ArgumentOutOfRangeException("startIndex");
		// The scan runs backward from startIndex, so count may cover at most startIndex + 1 chars;
		// for example, startIndex 4 allows a count of up to 5.
		if ((count < 0) || ((startIndex - count) < -1))
			throw new ArgumentOutOfRangeException("count");
		if ((0x5000001FL & options) != options)
			throw new ArgumentException("options");
		if (count == 0)
			return -1;
		int valueLength = value.length();
		if (valueLength == 0)
			return startIndex;
		if (source.length() != value.length())
		{
			// Start positions are tried from startIndex downward, and the first match that ends no
			// later than startIndex is returned; a value longer than count never matches.
			for (int num = startIndex; num > startIndex - count; num--) {
				int matchLength = value.length();
				if ((compareWithOptions(MessageFormat.substring(source, num, Math.min(matchLength, source
						.length()
						- num)), value, options) == 0)
						&& (num <= startIndex) && (num >= startIndex - count)
						&& (num + matchLength - 1 <= startIndex)
						&& (valueLength <= count)) {
					return num;
				}
			}

			return -1;
		}

		// When the lengths are equal, the whole strings are compared, so a match can only be
		// reported at 0.
		if ((valueLength <= count) && (startIndex - count < 0)
				&& (compareWithOptions(source, value, options) == 0)) {
			return 0;
		}
		return -1;
	}
}
