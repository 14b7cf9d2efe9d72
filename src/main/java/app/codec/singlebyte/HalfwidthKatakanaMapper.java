/*
 * Supplies Iso2022Encoder with a per-character encoding step for the halfwidth katakana block.
 * getKanaState reports the fixed kana state value this subclass uses, and encodeChar returns the
 * two bytes for one character. The class and both methods are final, so their behaviour can't be
 * changed by further subclassing.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;

final class HalfwidthKatakanaMapper extends Iso2022Encoder {

	@Override
	protected final int getKanaState() {
		// The returned value is the same 3 on every call, and its meaning rests with
		// Iso2022Encoder.
		return 3;
	}

	// maps halfwidth katakana (U+FF61..U+FF9F) to two-byte JIS X 0208 codes
	@Override
	protected final byte[] encodeKana(char c) {
		// The switch has one case for every code point from 65377 through 65439 with no gaps, so
		// any char outside that range reaches default.
		switch(c) {
			// Each case builds a new array on every call, so a caller may change the returned
			// bytes without affecting later results; every returned byte lies between 0x21 and
			// 0x7E.
			case 65377: return new byte[]{0x21,0x23};
			case 65378: return new byte[]{0x21,0x56};
			case 65379: return new byte[]{0x21,0x57};
			case 65380: return new byte[]{0x21,0x22};
			case 65381: return new byte[]{0x21,0x26};
			case 65382: return new byte[]{0x25,0x72};
			case 65383: return new byte[]{0x25,0x21};
			case 65384: return new byte[]{0x25,0x23};
			case 65385: return new byte[]{0x25,0x25};
			case 65386: return new byte[]{0x25,0x27};
			case 65387: return new byte[]{0x25,0x29};
			case 65388: return new byte[]{0x25,0x63};
			case 65389: return new byte[]{0x25,0x65};
			case 65390: return new byte[]{0x25,0x67};
			case 65391: return new byte[]{0x25,0x43};
			case 65392: return new byte[]{0x21,0x3c};
			case 65393: return new byte[]{0x25,0x22};
			case 65394: return new byte[]{0x25,0x24};
			case 65395: return new byte[]{0x25,0x26};
			case 65396: return new byte[]{0x25,0x28};
			case 65397: return new byte[]{0x25,0x2a};
			case 65398: return new byte[]{0x25,0x2b};
			case 65399: return new byte[]{0x25,0x2d};
			case 65400: return new byte[]{0x25,0x2f};
			case 65401: return new byte[]{0x25,0x31};
			case 65402: return new byte[]{0x25,0x33};
			case 65403: return new byte[]{0x25,0x35};
			case 65404: return new byte[]{0x25,0x37};
			case 65405: return new byte[]{0x25,0x39};
			case 65406: return new byte[]{0x25,0x3b};
			case 65407: return new byte[]{0x25,0x3d};
			case 65408: return new byte[]{0x25,0x3f};
			case 65409: return new byte[]{0x25,0x41};
			case 65410: return new byte[]{0x25,0x44};
			case 65411: return new byte[]{0x25,0x46};
			case 65412: return new byte[]{0x25,0x48};
			case 65413: return new byte[]{0x25,0x4a};
			case 65414: return new byte[]{0x25,0x4b};
			case 65415: return new byte[]{0x25,0x4c};
			case 65416: return new byte[]{0x25,0x4d};
			case 65417: return new byte[]{0x25,0x4e};
			case 65418: return new byte[]{0x25,0x4f};
			case 65419: return new byte[]{0x25,0x52};
			case 65420: return new byte[]{0x25,0x55};
			case 65421: return new byte[]{0x25,0x58};
			case 65422: return new byte[]{0x25,0x5b};
			case 65423: return new byte[]{0x25,0x5e};
			case 65424: return new byte[]{0x25,0x5f};
			case 65425: return new byte[]{0x25,0x60};
			case 65426: return new byte[]{0x25,0x61};
			case 65427: return new byte[]{0x25,0x62};
			case 65428: return new byte[]{0x25,0x64};
			case 65429: return new byte[]{0x25,0x66};
			case 65430: return new byte[]{0x25,0x68};
			case 65431: return new byte[]{0x25,0x69};
			case 65432: return new byte[]{0x25,0x6a};
			case 65433: return new byte[]{0x25,0x6b};
			case 65434: return new byte[]{0x25,0x6c};
			case 65435: return new byte[]{0x25,0x6d};
			case 65436: return new byte[]{0x25,0x6f};
			case 65437: return new byte[]{0x25,0x73};
			case 65438: return new byte[]{0x21,0x2b};
			case 65439: return new byte[]{0x21,0x2c};
			// An unmapped char is rejected with an exception instead of a substitute, so it yields
			// no bytes and callers must keep other characters away from this method.
			default: throw new ArgumentOutOfRangeException("ch");
		}
	}
}
