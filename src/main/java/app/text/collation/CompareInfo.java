/*
 * Compares, orders and searches strings for one culture, either through a java.text.Collator or
 * through plain char comparison, as chosen by an options bit mask. The public methods validate
 * their arguments and option bits and then funnel into compare or compareRange, which both end in
 * compareSubstrings. Collators are shared through a static cache keyed by culture id, and every
 * comparison sets strength and decomposition on the shared collator before using it. Equality and
 * hashing use only the culture id.
 */
package app.text.collation;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

import java.text.CollationKey;
import java.text.Collator;
import java.util.HashMap;

public class CompareInfo {
	private Collator collator;
	private CultureInfo culture;
	private int id;
	/**
	 * Shared by all instances, keyed by culture id, and read or written only while CACHE_LOCK is
	 * held.
	 */
	private static HashMap<Integer, Collator> collatorCache = new HashMap<Integer, Collator>();
	private static final Object CACHE_LOCK = new Object();

	private CompareInfo() {
	}

	CompareInfo(CultureInfo locale) {

		culture = locale;
		id = culture.getLcid();
	}

	private int compareSubstrings(String string1, int offset1, int length1, String string2, int offset2, int length2,
			long options) {
		String substring1 = string1.substring(offset1, offset1 + length1);
		String substring2 = string2.substring(offset2, offset2 + length2);

		// 0x40000000 selects an ordinal comparison, 0x10000000 an ordinal comparison ignoring case
		if (options != 0x40000000L && options != 0x10000000L) {
			// Options 0 give TERTIARY; bit 0x1 or 0x10000000 lowers it to SECONDARY, or to PRIMARY
			// when 0x2 is also set. For options 0x3 the strength is PRIMARY and, since none of
			// 0x4, 0x8 or 0x10 is set, the decomposition is CANONICAL.
			int strength = (options & 0x1L) != 0x1L && (options & 0x10000000L) != 0x10000000L
					? Collator.TERTIARY
					: (options & 0x2L) == 0x2L ? Collator.PRIMARY : Collator.SECONDARY;

			int decomposition = (options & 0x8L) == 0x8L || (options & 0x4L) == 0x4L || (options & 0x10L) == 0x10L
					? Collator.FULL_DECOMPOSITION
					: (options & 0x2L) == 0x2L
							? Collator.CANONICAL_DECOMPOSITION
							: Collator.NO_DECOMPOSITION;

			// The collator may be shared with other instances, so both settings are applied on
			// every call rather than trusting earlier state.
			Collator collator = getCollator();

			synchronized (collator) {
				collator.setStrength(strength);
				collator.setDecomposition(decomposition);
				return collator.compare(substring1, substring2);
			}
		}

		if (options == 0x10000000L) {
			substring1 = StringHelper.toUpperWithCulture(substring1, CultureInfo.invariant());
			substring2 = StringHelper.toUpperWithCulture(substring2, CultureInfo.invariant());
		}

		int result = 0;

		// The result is the difference of the first unequal chars, so "abc" against "abd" gives
		// 'c' minus 'd', which is -1.
		for (int i = 0; i < substring1.length() && i < substring2.length(); i++) {
			if (substring1.charAt(i) != substring2.charAt(i)) {
				result = substring1.charAt(i) - substring2.charAt(i);
				break;
			}
		}

		// When one string is a prefix of the other the shorter one sorts first, so "ab" against
		// "abc" gives -1.
		if (result == 0 && substring1.length() != substring2.length()) {
			int length = substring1.length() - substring2.length();

			if (length <= 0) {
				result = -1;
			} else {
				result = 1;
			}
		}

		return result;
	}

	/**
	 * Looks in the instance field, then the static cache, then creates a collator for the
	 * culture's locale; the result is stored back in the cache either way, so instances with the
	 * same id end up sharing it.
	 */
	private Collator getCollator() {
		if (collator == null) {
			synchronized (CACHE_LOCK) {
				collator = collatorCache.get(id);
			}

			if (collator == null) {
				collator = Collator.getInstance(CultureInfo.toLocale(culture));
			}

			synchronized (CACHE_LOCK) {
				collatorCache.put(id, collator);
			}
		}

		return collator;
	}

	public int compare(String string1, String string2, long options) {
		// The allowed bits are 0x1 through 0x10 plus 0x10000000, 0x20000000 and 0x40000000;
		// setting any other bit throws.
		if ((0x7000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		// Null sorts before any string, and two nulls are equal.
		if (string1 == null) {
			if (string2 == null) {
				return 0;
			}
			return -1;
		} else if (string2 == null) {
			return 1;
		}

		if (string1.length() == 0 && string2.length() == 0) {
			return 0;
		}

		return compareSubstrings(string1, 0, string1.length(), string2, 0, string2.length(), options);
	}

	public int compareRange(String string1, int offset1, int length1, String string2, int offset2, int length2,
			long options) {
		if ((0x7000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		if (string1 == null) {
			if (string2 == null) {
				return 0;
			}
			return -1;
		} else if (string2 == null) {
			return 1;
		}

		// A side counts as empty when its string is empty, its offset is at the end or its length
		// is zero; this runs before the bound checks, so two zero lengths return 0 even with
		// negative offsets.
		if ((string1.length() == 0 || offset1 == string1.length() || length1 == 0)
				&& (string2.length() == 0 || offset2 == string2.length() || length2 == 0)) {
			return 0;
		}

		if (offset1 < 0 || length1 < 0 || offset2 < 0 || length2 < 0) {
			throw new OutOfRangeException(
					"Parameter name: Offsets and lengths must not be less than zero");
		}

		if (offset1 > string1.length()) {
			throw new OutOfRangeException(
					"Parameter name: Offset1 is greater than or equal to the length of string1");
		}

		if (offset2 > string2.length()) {
			throw new OutOfRangeException(
					"Parameter name: Offset2 is greater than or equal to the length of string2");
		}

		if (length1 > string1.length() - offset1) {
			throw new OutOfRangeException(
					"Parameter name: Length1 is greater than the number of characters from offset1 to the end of string1");
		}

		if (length2 > string2.length() - offset2) {
			throw new OutOfRangeException(
					"Parameter name: Length2 is greater than the number of characters from offset2 to the end of string2");
		}

		return compareSubstrings(string1, offset1, length1, string2, offset2, length2, options);
	}

	public boolean endsWith(String source, String suffix, long options) {
		if (source == null) {
			throw new NullArgumentException("source");
		}

		if (suffix == null) {
			throw new NullArgumentException("suffix");
		}

		// This mask leaves out 0x20000000, which compare and compareRange accept.
		if ((0x5000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		if (source.length() < suffix.length()) {
			return false;
		}

		// Compares the last suffix.length() characters of source with the whole suffix; for
		// "report.txt" and ".txt" the range starts at offset 6 with length 4, and an empty suffix
		// gives two zero lengths and so returns true.
		return compareRange(
				source,
				source.length() - suffix.length(),
				suffix.length(),
				suffix, 0, suffix.length(), options) == 0;
	}

	public int compareDefault(String string1, String string2) {
		return compare(string1, string2, 0L);
	}

	public CollationKey getSortKey(String source, long options) {
		// Options are not validated here, and only bits 0x1 and 0x2 decide the strength, so the
		// ordinal bits still produce a collator key.
		int strength = (options & 0x1L) == 0x1L
				? ((options & 0x2L) == 0x2L
						? Collator.PRIMARY
						: Collator.SECONDARY)
				: Collator.TERTIARY;

		int decomposition = (options & 0x8L) == 0x8L
				|| (options & 0x4L) == 0x4L
				|| (options & 0x10L) == 0x10L ? Collator.FULL_DECOMPOSITION
						: (options & 0x2L) == 0x2L
								? Collator.CANONICAL_DECOMPOSITION
								: Collator.NO_DECOMPOSITION;

		Collator collator = getCollator();

		synchronized (collator) {
			collator.setStrength(strength);
			collator.setDecomposition(decomposition);
			return collator.getCollationKey(source);
		}
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		CompareInfo s1 = null;
		if (obj instanceof CompareInfo) {
			s1 = (CompareInfo) obj;
		}
		if (s1 == null) {
			return false;
		}
		// Two instances are equal when their culture ids match, whatever collator each one holds.
		return s1.id == id;
	}

	@Override
	public int hashCode() {
		return getId();
	}

	public int indexOf(String source, String value, long options) {
		return indexOfFrom(source, value, 0, source == null ? 0 : source.length(), options);
	}

	public int indexOfFrom(String source, String value, int startIndex, int count, long options) {
		if (source == null) {
			throw new NullArgumentException("source");
		}

		if (value == null) {
			throw new NullArgumentException("value");
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex");
		}

		if (count < 0 || source.length() - startIndex < count) {
			throw new ArgumentOutOfRangeException("count");
		}

		if ((0x5000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		// An empty value matches at startIndex even when count is zero.
		if (value.length() == 0) {
			return startIndex;
		}

		if (count == 0) {
			return -1;
		}

		// When both strings have the same length, only the range of count characters from
		// startIndex is compared with the whole value.
		if (source.length() == value.length()) {
			if (compareRange(source, startIndex, count, value, 0, value.length(), options) == 0) {
				return startIndex;
			}

			return -1;
		}

		int sourceIndex, endIndex;

		for (sourceIndex = startIndex, endIndex = startIndex + count; sourceIndex < endIndex; sourceIndex++) {
			int valueLength = value.length();

			// The min keeps the requested length within the characters left after sourceIndex, and
			// a match counts only if it ends at or before endIndex; with startIndex 2 and count 3,
			// endIndex is 5, so a two-char match at position 4 is rejected because 4 plus 2
			// exceeds 5.
			if (compare(StringHelper.substring(source, sourceIndex,
					Math.min(valueLength, source.length() - sourceIndex)), value, options) == 0 &&
					(sourceIndex >= startIndex &&
					valueLength + sourceIndex <= endIndex)) {
				return sourceIndex;
			}
		}

		return -1;
	}

	public int indexOfRange(String source, String value, int startIndex, int count) {
		return indexOfFrom(source, value, startIndex, count, 0L);
	}

	public int lastIndexOf(String source, String value) {
		return source == null || source.length() == 0
				? indexOfFrom(source, value, 0, 0, 0L)
				: lastIndexOfFrom(source, value, source.length() - 1, source.length(), 0L);
	}

	public int lastIndexOfFrom(String source, String value, int startIndex, int count, long options) {
		if (source == null) {
			throw new NullArgumentException("source");
		}

		if (value == null) {
			throw new NullArgumentException("value");
		}

		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex");
		}

		// The search runs backward from startIndex over count positions, so count may be at most
		// startIndex plus one.
		if (count < 0 || startIndex - count < -1) {
			throw new ArgumentOutOfRangeException("count");
		}

		if ((0x5000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		if (count == 0) {
			return -1;
		}

		int valueLength = value.length();

		// Unlike indexOfFrom, this check comes after the count check, so an empty value with a
		// zero count returns -1.
		if (valueLength == 0) {
			return startIndex;
		}

		// Equal lengths compare the whole strings, ignoring startIndex and count, and a match
		// reports index 0.
		if (source.length() == value.length()) {
			if (compare(source, value, options) == 0) {
				return 0;
			}
			return -1;
		}

		int i, j;

		for (i = startIndex, j = startIndex - count; i > j; i--) {
			valueLength = value.length();

			// A match at i is kept only if it ends at or before startIndex and the value is no
			// longer than count; with startIndex 5, count 6 and a value of length 2, i runs from 5
			// down to 0 and only positions up to 4 can be accepted.
			if (compare(StringHelper.substring(source, i,
					Math.min(valueLength, source.length() - i)), value, options) == 0 &&
					(i <= startIndex &&
					i >= j &&
					(i + valueLength - 1 <= startIndex) &&
					(valueLength <= count))) {
				return i;
			}
		}

		return -1;
	}

	public int lastIndexOfRange(String source, String value, int startIndex, int count) {
		return lastIndexOfFrom(source, value, startIndex, count, 0L);
	}

	@Override
	public String toString() {
		return "CompareInfo - " + id;
	}

	public boolean startsWith(String source, String prefix, long options) {
		if (source == null) {
			throw new NullArgumentException("source");
		}

		if (prefix == null) {
			throw new NullArgumentException("prefix");
		}

		if ((0x5000001fL & options) != options) {
			throw new OutOfRangeException("options");
		}

		if (source.length() < prefix.length()) {
			return false;
		}

		// Compares the first prefix.length() characters of source with the whole prefix, so an
		// empty prefix returns true.
		return compareRange(source, 0, prefix.length(), prefix, 0, prefix.length(), options) == 0;
	}
}
