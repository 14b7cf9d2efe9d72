/*
 * Two predefined CFF tables. getCode gives the ISOAdobe charset, in which glyph id n has SID n for
 * the 229 glyphs it covers and .notdef (0) past them. mapCode gives the Expert Encoding: the code's
 * name in ExpertEncoding looked up among the CFF standard strings, 0 for an unused code.
 */
package font.table;

import font.encoding.ExpertEncoding;

final class EncodingRegistry {
	private static final int ISO_ADOBE_LAST_SID = 228;

	private int[] expertSids;

	public final int getCode(byte glyphId) {
		int gid = glyphId & 0xFF;
		return gid <= ISO_ADOBE_LAST_SID ? gid : 0;
	}

	public final int mapCode(byte code) {
		if (expertSids == null) {
			String[] standardNames = new CffStandardEncoding(null).getStandardNames();
			ExpertEncoding expert = new ExpertEncoding();
			int[] sids = new int[256];
			for (int c = 0; c < 256; c++) {
				String name = expert.nameOf(c);
				for (int sid = 1; sid < standardNames.length; sid++) {
					if (name.equals(standardNames[sid])) {
						sids[c] = sid;
						break;
					}
				}
			}
			expertSids = sids;
		}
		return expertSids[code & 0xFF];
	}
}
