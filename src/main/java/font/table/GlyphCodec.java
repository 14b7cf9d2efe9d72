/*
 * Encodes a single character into bytes, choosing between Big5 conversion and a plain two-byte
 * form according to the stored platform and encoding ids. The two ids are kept in platformId and
 * encodingId.
 */
package font.table;

import app.arrays.ByteUtils;
import app.collections.generic.GrowableList;
import app.arrays.encoding.CodePage;

public class GlyphCodec {
	private CmapTable cmap;
	private int platformId;
	private int encodingId;

	public int getPlatformId() {
		return platformId;
	}

	public GrowableList<Long> getOffsets() {
		return new GrowableList<Long>();
	}

	public int getGlyphIndex(char ch) {
		return 0;
	}

	final CmapTable getCmap() {
		return cmap;
	}

	public int getEncodingId() {
		return encodingId;
	}

	GlyphCodec(int platformId, int encodingId, CmapTable cmap) {
		this(cmap);
		this.platformId = platformId;
		this.encodingId = encodingId;
	}

	private GlyphCodec(CmapTable cmap) {
		this.cmap = cmap;
	}

	final byte[] encodeChar(char ch) {
		byte[] result = null;
		// Only the low 16 bits of each id are compared, so the pair (3, 4) selects Big5; isNotBig5
		// tests the opposite of this same condition and must be kept in step with it.
		if (((platformId & 0xFFFF) == 3) && ((encodingId & 0xFFFF) == 4)) {
			// encode the character, then convert the bytes to Big5
			CodePage big5Encoding = CodePage.forName("big5");
			byte[] unData = CodePage.getUnicodeEncoding().encode(new char[] { ch });
			unData = CodePage.convert(CodePage.getUnicodeEncoding(), big5Encoding, unData);
			result = unData;
		} else {
			// For any other pair, the char is cast to a short and its two bytes are returned.
			result = ByteUtils.shortToBytes((short) ch);
		}
		return result;
	}

	public void addMapping(int index, int gid) {
	}

	void readBody(FontDataReader reader) {
	}

	final boolean isNotBig5() {
		int x = (platformId & 0xFFFF);
		int y = (encodingId & 0xFFFF);
		return (x != 3 || y != 4);
	}

	void readBytes(byte[][] temp, long[] len) {
		temp[0] = new byte[] {};
		len[0] = 0;
	}
}
