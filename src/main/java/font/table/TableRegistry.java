/*
 * The predefined Standard Encoding of CFF fonts: mapCode turns a character code into the string
 * id (SID) of its glyph name, 0 (.notdef) for a code the encoding leaves unused. Codes 32 to 126
 * take SIDs 1 to 95 in order, and the codes of StandardEncoding's upper half take SIDs 96 to 149
 * in the order of UPPER_CODES.
 */
package font.table;

final class TableRegistry {
	private static final int[] UPPER_CODES = {
		161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175,
		177, 178, 179, 180, 182, 183, 184, 185, 186, 187, 188, 189, 191,
		193, 194, 195, 196, 197, 198, 199, 200, 202, 203, 205, 206, 207, 208,
		225, 227, 232, 233, 234, 235, 241, 245, 248, 249, 250, 251
	};

	private final int[] sids = new int[256];

	TableRegistry() {
		for (int code = 32; code <= 126; code++) {
			sids[code] = code - 31;
		}
		for (int i = 0; i < UPPER_CODES.length; i++) {
			sids[UPPER_CODES[i]] = 96 + i;
		}
	}

	public final int mapCode(byte code) {
		return sids[code & 0xFF];
	}
}
