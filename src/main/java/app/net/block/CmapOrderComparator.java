/*
 * Sorts Integer flags in descending order of a rank that swaps their low two bits. For example, 1
 * ranks as 2 and therefore sorts before 2, which ranks as 1. The constructor ignores its argument.
 */
package app.net.block;

import java.util.Comparator;

final class CmapOrderComparator implements Comparator {
	CmapOrderComparator(FontFamily table) {
	}
	private static Integer normalizeRank(Integer flags) {
		return flags.intValue() == 0? 0 : ((flags.intValue() & 3) == 3? flags : ((flags.intValue() & 2) == 2? ((flags.intValue() & (~2)) | 1) : ((flags.intValue() & 1) == 1? ((flags.intValue() & (~1)) | 2) : flags)));
	}
	@Override
	public final int compare(Object o1, Object o2) {
		return normalizeRank((Integer)o2).compareTo(normalizeRank((Integer)o1));
	}
}
