/*
 * Serves SortedFontNames when its constructor gets false. compare walks both strings in step,
 * returns at the first char pair that differs, and otherwise orders by length.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Case-insensitive ordinal font name comparer
 * 
 * 
 */
public class FontNameComparator implements java.util.Comparator {

	public static final java.util.Comparator INSTANCE = new FontNameComparator();

	private FontNameComparator() {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// The same reference, including two nulls, counts as equal. A null sorts before any
		// string.
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		final String x = (String) o1;
		final String y = (String) o2;

		final int lenA = x.length();
		final int lenB = y.length();
		int index1, index2;
		for (index1 = 0, index2 = 0; index1 < lenA && index2 < lenB; index1++, index2++) {
			final int c1 = x.charAt(index1);
			final int c2 = y.charAt(index2);
			// ASCII fast path: fold lower case letters to upper case
			if (((c1 | c2) & ~0x7F) == 0) {
				int ucc1 = c1;
				if ((c1 >= 'a') && (c1 <= 'z')) {
					ucc1 -= 0x20;
				}
				int ucc2 = c2;
				if ((c2 >= 'a') && (c2 <= 'z')) {
					ucc2 -= 0x20;
				}
				// 'a' (0x61) and 'A' (0x41) both fold to 0x41 and match. 'b' against 'C' returns
				// 0x42 - 0x43 = -1.
				if (ucc1 != ucc2) {
					return ucc1 - ucc2;
				}
			} else if (c1 != c2) {
				// Reached when either char is outside ASCII, so an ASCII letter paired with a
				// non-ASCII char is not case-folded. The pair counts as different only if both the
				// upper-case forms and the lower-case forms of those differ.
				char platformA = CharMapper.toUpper((char) c1);
				char platformB = CharMapper.toUpper((char) c2);
				if (platformA != platformB) {
					platformA = CharMapper.toLower(platformA);
					platformB = CharMapper.toLower(platformB);
					if (platformA != platformB) {
						return (int) platformA - (int) platformB;
					}
				}
			}
		}
		// All compared chars matched, so the shorter string sorts first: "Arial" against "arial
		// bold" gives 5 - 10 = -5.
		return lenA - lenB;
	}
}
