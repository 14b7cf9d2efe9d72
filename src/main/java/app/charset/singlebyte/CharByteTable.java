/*
 * Translates between single bytes and chars through two static maps: a hand-written 256-entry
 * byte-to-char table, and a char-to-byte table derived from it once when the class is initialized.
 * decodeByte widens the byte to 0–255 and looks it up. encodeChar tries the derived table first,
 * then a switch that sends fullwidth letters, digits and punctuation to the byte of their ordinary
 * counterpart, and uses 0x6F for anything else. Every instance shares both maps. Many bytes decode
 * to '?' (0x003F), so decoding and then encoding does not always give back the original byte: for
 * example 0x70 decodes to '?' and re-encodes as 0x6F.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

/**
 * Both conversions override superclass hooks, and the class has no instance fields, so all
 * behaviour comes from the shared static maps once class initialization has finished.
 */
public class CharByteTable extends AbstractSingleByteCodec{

	/**
	 * Keyed by unsigned byte value 0x00–0xFF and valued by UTF-16 code unit. It is filled only in
	 * the static block below and only read afterwards, with every key present exactly once.
	 */
	static private HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
	/**
	 * Inverse of byteToCharMap, keyed by char code and valued by unsigned byte. The loop at the
	 * end of the static block builds it, so it is complete before any constructor or conversion
	 * can run.
	 */
	static private HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();
	static {
		// Entries cover every key from 0x00 to 0xFF in order. The table must stay complete,
		// because decodeByte unboxes the lookup result and a missing key would throw
		// NullPointerException there.
		byteToCharMap.put(0x00, 0x0000);
		byteToCharMap.put(0x01, 0x0001);
		byteToCharMap.put(0x02, 0x0002);
		byteToCharMap.put(0x03, 0x0003);
		byteToCharMap.put(0x04, 0x009C);
		byteToCharMap.put(0x05, 0x0009);
		byteToCharMap.put(0x06, 0x0086);
		byteToCharMap.put(0x07, 0x007F);
		byteToCharMap.put(0x08, 0x0097);
		byteToCharMap.put(0x09, 0x008D);
		byteToCharMap.put(0x0A, 0x008E);
		byteToCharMap.put(0x0B, 0x000B);
		byteToCharMap.put(0x0C, 0x000C);
		byteToCharMap.put(0x0D, 0x000D);
		byteToCharMap.put(0x0E, 0x000E);
		byteToCharMap.put(0x0F, 0x000F);
		byteToCharMap.put(0x10, 0x0010);
		byteToCharMap.put(0x11, 0x0011);
		byteToCharMap.put(0x12, 0x0012);
		byteToCharMap.put(0x13, 0x0013);
		byteToCharMap.put(0x14, 0x009D);
		byteToCharMap.put(0x15, 0x0085);
		byteToCharMap.put(0x16, 0x0008);
		byteToCharMap.put(0x17, 0x0087);
		byteToCharMap.put(0x18, 0x0018);
		byteToCharMap.put(0x19, 0x0019);
		byteToCharMap.put(0x1A, 0x0092);
		byteToCharMap.put(0x1B, 0x008F);
		byteToCharMap.put(0x1C, 0x001C);
		byteToCharMap.put(0x1D, 0x001D);
		byteToCharMap.put(0x1E, 0x001E);
		byteToCharMap.put(0x1F, 0x001F);
		byteToCharMap.put(0x20, 0x0080);
		byteToCharMap.put(0x21, 0x0081);
		byteToCharMap.put(0x22, 0x0082);
		byteToCharMap.put(0x23, 0x0083);
		byteToCharMap.put(0x24, 0x0084);
		byteToCharMap.put(0x25, 0x000A);
		byteToCharMap.put(0x26, 0x0017);
		byteToCharMap.put(0x27, 0x001B);
		byteToCharMap.put(0x28, 0x0088);
		byteToCharMap.put(0x29, 0x0089);
		byteToCharMap.put(0x2A, 0x008A);
		byteToCharMap.put(0x2B, 0x008B);
		byteToCharMap.put(0x2C, 0x008C);
		byteToCharMap.put(0x2D, 0x0005);
		byteToCharMap.put(0x2E, 0x0006);
		byteToCharMap.put(0x2F, 0x0007);
		byteToCharMap.put(0x30, 0x0090);
		byteToCharMap.put(0x31, 0x0091);
		byteToCharMap.put(0x32, 0x0016);
		byteToCharMap.put(0x33, 0x0093);
		byteToCharMap.put(0x34, 0x0094);
		byteToCharMap.put(0x35, 0x0095);
		byteToCharMap.put(0x36, 0x0096);
		byteToCharMap.put(0x37, 0x0004);
		byteToCharMap.put(0x38, 0x0098);
		byteToCharMap.put(0x39, 0x0099);
		byteToCharMap.put(0x3A, 0x009A);
		byteToCharMap.put(0x3B, 0x009B);
		byteToCharMap.put(0x3C, 0x0014);
		byteToCharMap.put(0x3D, 0x0015);
		byteToCharMap.put(0x3E, 0x009E);
		byteToCharMap.put(0x3F, 0x001A);
		byteToCharMap.put(0x40, 0x0020);
		byteToCharMap.put(0x41, 0x05D0);
		byteToCharMap.put(0x42, 0x05D1);
		byteToCharMap.put(0x43, 0x05D2);
		byteToCharMap.put(0x44, 0x05D3);
		byteToCharMap.put(0x45, 0x05D4);
		byteToCharMap.put(0x46, 0x05D5);
		byteToCharMap.put(0x47, 0x05D6);
		byteToCharMap.put(0x48, 0x05D7);
		byteToCharMap.put(0x49, 0x05D8);
		byteToCharMap.put(0x4A, 0x00A2);
		byteToCharMap.put(0x4B, 0x002E);
		byteToCharMap.put(0x4C, 0x003C);
		byteToCharMap.put(0x4D, 0x0028);
		byteToCharMap.put(0x4E, 0x002B);
		byteToCharMap.put(0x4F, 0x007C);
		byteToCharMap.put(0x50, 0x0026);
		byteToCharMap.put(0x51, 0x05D9);
		byteToCharMap.put(0x52, 0x05DA);
		byteToCharMap.put(0x53, 0x05DB);
		byteToCharMap.put(0x54, 0x05DC);
		byteToCharMap.put(0x55, 0x05DD);
		byteToCharMap.put(0x56, 0x05DE);
		byteToCharMap.put(0x57, 0x05DF);
		byteToCharMap.put(0x58, 0x05E0);
		byteToCharMap.put(0x59, 0x05E1);
		byteToCharMap.put(0x5A, 0x0021);
		byteToCharMap.put(0x5B, 0x0024);
		byteToCharMap.put(0x5C, 0x002A);
		byteToCharMap.put(0x5D, 0x0029);
		byteToCharMap.put(0x5E, 0x003B);
		byteToCharMap.put(0x5F, 0x00AC);
		byteToCharMap.put(0x60, 0x002D);
		byteToCharMap.put(0x61, 0x002F);
		byteToCharMap.put(0x62, 0x05E2);
		byteToCharMap.put(0x63, 0x05E3);
		byteToCharMap.put(0x64, 0x05E4);
		byteToCharMap.put(0x65, 0x05E5);
		byteToCharMap.put(0x66, 0x05E6);
		byteToCharMap.put(0x67, 0x05E7);
		byteToCharMap.put(0x68, 0x05E8);
		byteToCharMap.put(0x69, 0x05E9);
		byteToCharMap.put(0x6A, 0x00A6);
		byteToCharMap.put(0x6B, 0x002C);
		byteToCharMap.put(0x6C, 0x0025);
		byteToCharMap.put(0x6D, 0x005F);
		byteToCharMap.put(0x6E, 0x003E);
		// 0x6F is the only byte that '?' encodes to. The reverse pass below pins 0x003F to 0x6F
		// and the encoder's default case uses the same byte, even though 0x70, 0x72 and many later
		// bytes also decode to '?'.
		byteToCharMap.put(0x6F, 0x003F);
		byteToCharMap.put(0x70, 0x003F);
		byteToCharMap.put(0x71, 0x05EA);
		byteToCharMap.put(0x72, 0x003F);
		byteToCharMap.put(0x73, 0x003F);
		byteToCharMap.put(0x74, 0x00A0);
		byteToCharMap.put(0x75, 0x003F);
		byteToCharMap.put(0x76, 0x003F);
		byteToCharMap.put(0x77, 0x003F);
		byteToCharMap.put(0x78, 0x2017);
		byteToCharMap.put(0x79, 0x0060);
		byteToCharMap.put(0x7A, 0x003A);
		byteToCharMap.put(0x7B, 0x0023);
		byteToCharMap.put(0x7C, 0x0040);
		byteToCharMap.put(0x7D, 0x0027);
		byteToCharMap.put(0x7E, 0x003D);
		byteToCharMap.put(0x7F, 0x0022);
		byteToCharMap.put(0x80, 0x003F);
		byteToCharMap.put(0x81, 0x0061);
		byteToCharMap.put(0x82, 0x0062);
		byteToCharMap.put(0x83, 0x0063);
		byteToCharMap.put(0x84, 0x0064);
		byteToCharMap.put(0x85, 0x0065);
		byteToCharMap.put(0x86, 0x0066);
		byteToCharMap.put(0x87, 0x0067);
		byteToCharMap.put(0x88, 0x0068);
		byteToCharMap.put(0x89, 0x0069);
		byteToCharMap.put(0x8A, 0x00AB);
		byteToCharMap.put(0x8B, 0x00BB);
		byteToCharMap.put(0x8C, 0x003F);
		byteToCharMap.put(0x8D, 0x003F);
		byteToCharMap.put(0x8E, 0x003F);
		byteToCharMap.put(0x8F, 0x00B1);
		byteToCharMap.put(0x90, 0x00B0);
		byteToCharMap.put(0x91, 0x006A);
		byteToCharMap.put(0x92, 0x006B);
		byteToCharMap.put(0x93, 0x006C);
		byteToCharMap.put(0x94, 0x006D);
		byteToCharMap.put(0x95, 0x006E);
		byteToCharMap.put(0x96, 0x006F);
		byteToCharMap.put(0x97, 0x0070);
		byteToCharMap.put(0x98, 0x0071);
		byteToCharMap.put(0x99, 0x0072);
		byteToCharMap.put(0x9A, 0x003F);
		byteToCharMap.put(0x9B, 0x003F);
		byteToCharMap.put(0x9C, 0x003F);
		byteToCharMap.put(0x9D, 0x00B8);
		byteToCharMap.put(0x9E, 0x003F);
		byteToCharMap.put(0x9F, 0x00A4);
		byteToCharMap.put(0xA0, 0x00B5);
		byteToCharMap.put(0xA1, 0x007E);
		byteToCharMap.put(0xA2, 0x0073);
		byteToCharMap.put(0xA3, 0x0074);
		byteToCharMap.put(0xA4, 0x0075);
		byteToCharMap.put(0xA5, 0x0076);
		byteToCharMap.put(0xA6, 0x0077);
		byteToCharMap.put(0xA7, 0x0078);
		byteToCharMap.put(0xA8, 0x0079);
		byteToCharMap.put(0xA9, 0x007A);
		byteToCharMap.put(0xAA, 0x003F);
		byteToCharMap.put(0xAB, 0x003F);
		byteToCharMap.put(0xAC, 0x003F);
		byteToCharMap.put(0xAD, 0x003F);
		byteToCharMap.put(0xAE, 0x003F);
		byteToCharMap.put(0xAF, 0x00AE);
		byteToCharMap.put(0xB0, 0x005E);
		byteToCharMap.put(0xB1, 0x00A3);
		byteToCharMap.put(0xB2, 0x00A5);
		byteToCharMap.put(0xB3, 0x2022);
		byteToCharMap.put(0xB4, 0x00A9);
		byteToCharMap.put(0xB5, 0x00A7);
		byteToCharMap.put(0xB6, 0x00B6);
		byteToCharMap.put(0xB7, 0x00BC);
		byteToCharMap.put(0xB8, 0x00BD);
		byteToCharMap.put(0xB9, 0x00BE);
		byteToCharMap.put(0xBA, 0x005B);
		byteToCharMap.put(0xBB, 0x005D);
		byteToCharMap.put(0xBC, 0x203E);
		byteToCharMap.put(0xBD, 0x00A8);
		byteToCharMap.put(0xBE, 0x00B4);
		byteToCharMap.put(0xBF, 0x00D7);
		byteToCharMap.put(0xC0, 0x007B);
		byteToCharMap.put(0xC1, 0x0041);
		byteToCharMap.put(0xC2, 0x0042);
		byteToCharMap.put(0xC3, 0x0043);
		byteToCharMap.put(0xC4, 0x0044);
		byteToCharMap.put(0xC5, 0x0045);
		byteToCharMap.put(0xC6, 0x0046);
		byteToCharMap.put(0xC7, 0x0047);
		byteToCharMap.put(0xC8, 0x0048);
		byteToCharMap.put(0xC9, 0x0049);
		byteToCharMap.put(0xCA, 0x00AD);
		byteToCharMap.put(0xCB, 0x003F);
		byteToCharMap.put(0xCC, 0x003F);
		byteToCharMap.put(0xCD, 0x003F);
		byteToCharMap.put(0xCE, 0x003F);
		byteToCharMap.put(0xCF, 0x003F);
		byteToCharMap.put(0xD0, 0x007D);
		byteToCharMap.put(0xD1, 0x004A);
		byteToCharMap.put(0xD2, 0x004B);
		byteToCharMap.put(0xD3, 0x004C);
		byteToCharMap.put(0xD4, 0x004D);
		byteToCharMap.put(0xD5, 0x004E);
		byteToCharMap.put(0xD6, 0x004F);
		byteToCharMap.put(0xD7, 0x0050);
		byteToCharMap.put(0xD8, 0x0051);
		byteToCharMap.put(0xD9, 0x0052);
		byteToCharMap.put(0xDA, 0x00B9);
		byteToCharMap.put(0xDB, 0x003F);
		byteToCharMap.put(0xDC, 0x003F);
		byteToCharMap.put(0xDD, 0x003F);
		byteToCharMap.put(0xDE, 0x003F);
		byteToCharMap.put(0xDF, 0x003F);
		byteToCharMap.put(0xE0, 0x005C);
		byteToCharMap.put(0xE1, 0x00F7);
		byteToCharMap.put(0xE2, 0x0053);
		byteToCharMap.put(0xE3, 0x0054);
		byteToCharMap.put(0xE4, 0x0055);
		byteToCharMap.put(0xE5, 0x0056);
		byteToCharMap.put(0xE6, 0x0057);
		byteToCharMap.put(0xE7, 0x0058);
		byteToCharMap.put(0xE8, 0x0059);
		byteToCharMap.put(0xE9, 0x005A);
		byteToCharMap.put(0xEA, 0x00B2);
		byteToCharMap.put(0xEB, 0x003F);
		byteToCharMap.put(0xEC, 0x003F);
		byteToCharMap.put(0xED, 0x003F);
		byteToCharMap.put(0xEE, 0x003F);
		byteToCharMap.put(0xEF, 0x003F);
		byteToCharMap.put(0xF0, 0x0030);
		byteToCharMap.put(0xF1, 0x0031);
		byteToCharMap.put(0xF2, 0x0032);
		byteToCharMap.put(0xF3, 0x0033);
		byteToCharMap.put(0xF4, 0x0034);
		byteToCharMap.put(0xF5, 0x0035);
		byteToCharMap.put(0xF6, 0x0036);
		byteToCharMap.put(0xF7, 0x0037);
		byteToCharMap.put(0xF8, 0x0038);
		byteToCharMap.put(0xF9, 0x0039);
		byteToCharMap.put(0xFA, 0x00B3);
		byteToCharMap.put(0xFB, 0x003F);
		byteToCharMap.put(0xFC, 0x003F);
		byteToCharMap.put(0xFD, 0x003F);
		byteToCharMap.put(0xFE, 0x003F);
		// This is the last of the 256 entries; after it, any value of b & 0xFF in decodeByte finds
		// a key.
		byteToCharMap.put(0xFF, 0x009F);
		
		//Creating Reverse Lookup Table - Char To Byte
		Object[] entries = byteToCharMap.entrySet().toArray();
		// Walks a snapshot array of the entries. HashMap iteration order is unspecified, so if two
		// bytes ever shared a char value other than '?', which byte wins in the reverse table
		// would depend on that order.
		for(Object e : entries){
			// The array holds the Map.Entry objects from entrySet, so this unchecked cast succeeds
			// at run time.
			Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>)e;
			// Integer is compared with int here, so the value is unboxed and compared numerically.
			// Every byte that decodes to '?' takes the else branch, which writes the same pair
			// 0x003F to 0x6F each time, so the result for '?' does not depend on iteration order.
			if(entry.getValue() != 0x003F)//ignoring the character question mark since it is an unavailable ones
				charToByteMap.put(entry.getValue(), entry.getKey());
			else
				charToByteMap.put(0x003F, 0x006F);
		}	
		
	}
	
	/**
	 * Builds no tables, since the static block has already run before any constructor executes;
	 * the fixed argument is simply handed to the superclass.
	 */
	public CharByteTable() {
		super(20424);
	}
	
	
	/**
	 * Masks with 0xFF to turn the signed byte into its unsigned value before the lookup, then
	 * unboxes the Integer and narrows it to char; every table value fits in 16 bits, so nothing is
	 * lost.
	 */
	@Override
	protected final char decodeByte(byte b) {
		// Example: (byte)0xC1 is -63, -63 & 0xFF is 193 = 0xC1, and that key maps to 0x0041, 'A'.
		return (char)(int)byteToCharMap.get(b & 0xFF);
	}


	/**
	 * Resolves a char in three stages: the derived reverse table, then the fullwidth switch, then
	 * the 0x6F fallback. The switch is reached only for chars the table lacks.
	 */
	@Override
	protected final byte encodeChar(char ch) {
		int returnResult;
		// The char is widened to int so it matches the Integer keys; passing the char directly
		// would box it to Character, which never equals an Integer key. Example: 'A' is 0x41,
		// which the table holds with value 0xC1.
		if(charToByteMap.containsKey((int)ch))	
			returnResult = charToByteMap.get((int)ch);
		else{
			// Fullwidth letters, digits and punctuation are absent from the table, so each listed
			// one goes to the byte its ordinary ASCII form encodes to. For example U+FF21 gives
			// 0xC1, the same byte 'A' gets through the table.
			switch(ch){
			// Halfwidth and Fullwidth Forms
			case '\uFF21': returnResult = 0xC1; break;		//'Ａ'	U+FF21	'A'
			case '\uFF22': returnResult = 0xC2; break;      //'Ｂ'	U+FF22	'B'
			case '\uFF23': returnResult = 0xC3; break;      //'Ｃ'	U+FF23	'C'
			case '\uFF24': returnResult = 0xC4; break;      //'Ｄ'	U+FF24	'D'
			case '\uFF25': returnResult = 0xC5; break;      //'Ｅ'	U+FF25	'E'
			case '\uFF26': returnResult = 0xC6; break;      //'Ｆ'	U+FF26	'F'
			case '\uFF27': returnResult = 0xC7; break;      //'Ｇ'	U+FF27	'G'
			case '\uFF28': returnResult = 0xC8; break;      //'Ｈ'	U+FF28	'H'
			case '\uFF29': returnResult = 0xC9; break;      //'Ｉ'	U+FF29	'I'
			case '\uFF2A': returnResult = 0xD1; break;      //'Ｊ'	U+FF2A	'J'
			case '\uFF2B': returnResult = 0xD2; break;      //'Ｋ'	U+FF2B	'K'
			case '\uFF2C': returnResult = 0xD3; break;      //'Ｌ'	U+FF2C	'L'
			case '\uFF2D': returnResult = 0xD4; break;      //'Ｍ'	U+FF2D	'M'
			case '\uFF2E': returnResult = 0xD5; break;      //'Ｎ'	U+FF2E	'N'
			case '\uFF2F': returnResult = 0xD6; break;      //'Ｏ'	U+FF2F	'O'
			case '\uFF30': returnResult = 0xD7; break;      //'Ｐ'	U+FF30	'P'
			case '\uFF31': returnResult = 0xD8; break;      //'Ｑ'	U+FF31	'Q'
			case '\uFF32': returnResult = 0xD9; break;      //'Ｒ'	U+FF32	'R'
			case '\uFF33': returnResult = 0xE2; break;      //'Ｓ'	U+FF33	'S'
			case '\uFF34': returnResult = 0xE3; break;      //'Ｔ'	U+FF34	'T'
			case '\uFF35': returnResult = 0xE4; break;      //'Ｕ'	U+FF35	'U'
			case '\uFF36': returnResult = 0xE5; break;      //'Ｖ'	U+FF36	'V'
			case '\uFF37': returnResult = 0xE6; break;      //'Ｗ'	U+FF37	'W'
			case '\uFF38': returnResult = 0xE7; break;      //'Ｘ'	U+FF38	'X'
			case '\uFF39': returnResult = 0xE8; break;      //'Ｙ'	U+FF39	'Y'
			case '\uFF3A': returnResult = 0xE9; break;      //'Ｚ'	U+FF3A	'Z'
			case '\uFF41': returnResult = 0x81; break;      //'ａ'	U+FF41	'a'
			case '\uFF42': returnResult = 0x82; break;      //'ｂ'	U+FF42	'b'
			case '\uFF43': returnResult = 0x83; break;      //'ｃ'	U+FF43	'c'
			case '\uFF44': returnResult = 0x84; break;      //'ｄ'	U+FF44	'd'
			case '\uFF45': returnResult = 0x85; break;      //'ｅ'	U+FF45	'e'
			case '\uFF46': returnResult = 0x86; break;      //'ｆ'	U+FF46	'f'
			case '\uFF47': returnResult = 0x87; break;      //'ｇ'	U+FF47	'g'
			case '\uFF48': returnResult = 0x88; break;      //'ｈ'	U+FF48	'h'
			case '\uFF49': returnResult = 0x89; break;      //'ｉ'	U+FF49	'i'
			case '\uFF4A': returnResult = 0x91; break;      //'ｊ'	U+FF4A	'j'
			case '\uFF4B': returnResult = 0x92; break;      //'ｋ'	U+FF4B	'k'
			case '\uFF4C': returnResult = 0x93; break;      //'ｌ'	U+FF4C	'l'
			case '\uFF4D': returnResult = 0x94; break;      //'ｍ'	U+FF4D	'm'
			case '\uFF4E': returnResult = 0x95; break;      //'ｎ'	U+FF4E	'n'
			case '\uFF4F': returnResult = 0x96; break;      //'ｏ'	U+FF4F	'o'
			case '\uFF50': returnResult = 0x97; break;      //'ｐ'	U+FF50	'p'
			case '\uFF51': returnResult = 0x98; break;      //'ｑ'	U+FF51	'q'
			case '\uFF52': returnResult = 0x99; break;      //'ｒ'	U+FF52	'r'
			case '\uFF53': returnResult = 0xA2; break;      //'ｓ'	U+FF53	's'
			case '\uFF54': returnResult = 0xA3; break;      //'ｔ'	U+FF54	't'
			case '\uFF55': returnResult = 0xA4; break;      //'ｕ'	U+FF55	'u'
			case '\uFF56': returnResult = 0xA5; break;      //'ｖ'	U+FF56	'v'
			case '\uFF57': returnResult = 0xA6; break;      //'ｗ'	U+FF57	'w'
			case '\uFF58': returnResult = 0xA7; break;      //'ｘ'	U+FF58	'x'
			case '\uFF59': returnResult = 0xA8; break;      //'ｙ'	U+FF59	'y'
			case '\uFF5A': returnResult = 0xA9; break;      //'ｚ'	U+FF5A	'z'
			// Fullwidth digits follow the same rule: U+FF10 to U+FF19 land on 0xF0 to 0xF9, the
			// bytes that decode to '0' to '9'.
			case '\uFF10': returnResult = 0xF0; break;      //'０'	U+FF10	'0'
			case '\uFF11': returnResult = 0xF1; break;      //'１'	U+FF11	'1'
			case '\uFF12': returnResult = 0xF2; break;      //'２'	U+FF12	'2'
			case '\uFF13': returnResult = 0xF3; break;      //'３'	U+FF13	'3'
			case '\uFF14': returnResult = 0xF4; break;      //'４'	U+FF14	'4'
			case '\uFF15': returnResult = 0xF5; break;      //'５'	U+FF15	'5'
			case '\uFF16': returnResult = 0xF6; break;      //'６'	U+FF16	'6'
			case '\uFF17': returnResult = 0xF7; break;      //'７'	U+FF17	'7'
			case '\uFF18': returnResult = 0xF8; break;      //'８'	U+FF18	'8'
			case '\uFF19': returnResult = 0xF9; break;      //'９'	U+FF19	'9'
			case '\uFF07': returnResult = 0x7D; break;      //'＇'	U+FF07	''' ''''
			case '\uFF02': returnResult = 0x7F; break;      //'＂'	U+FF02	'"' '\"'
			case '\uFF20': returnResult = 0x7C; break;      //'＠'	U+FF20	'@'
			case '\uFF04': returnResult = 0x5B; break;      //'＄'	U+FF04	'$'
			case '\uFF03': returnResult = 0x7B; break;      //'＃'	U+FF03	'#'
			case '\uFF05': returnResult = 0x6C; break;      //'％'	U+FF05	'%'
			case '\uFF06': returnResult = 0x50; break;      //'＆'	U+FF06	'&'
			case '\uFF08': returnResult = 0x4D; break;      //'（'	U+FF08	'('
			case '\uFF09': returnResult = 0x5D; break;      //'）'	U+FF09	')'
			case '\uFF0A': returnResult = 0x5C; break;      //'＊'	U+FF0A	'*'
			case '\uFF0B': returnResult = 0x4E; break;      //'＋'	U+FF0B	'+'
			case '\uFF0C': returnResult = 0x6B; break;      //'，'	U+FF0C	','
			case '\uFF0D': returnResult = 0x60; break;      //'－'	U+FF0D	'-'
			case '\uFF1C': returnResult = 0x4C; break;      //'＜'	U+FF1C	'<'
			case '\uFF1E': returnResult = 0x6E; break;      //'＞'	U+FF1E	'>'
			case '\uFF3B': returnResult = 0xBA; break;      //'［'	U+FF3B	'['
			case '\uFF3D': returnResult = 0xBB; break;      //'］'	U+FF3D	']'
			
			// U+FF5C, fullwidth vertical line, goes to 0x4F, the byte that the table decodes to
			// '|' (0x007C).
			case '\uFF5C': returnResult = 0x4F; break;
			
			case '\uFF1B': returnResult = 0x5E; break;      //'；'	U+FF1B	';'
			case '\uFF1A': returnResult = 0x7A; break;      //'：'	U+FF1A	':'
			case '\uFF1D': returnResult = 0x7E; break;      //'＝'	U+FF1D	'='
			
			case '\uFF5D': returnResult = 0xD0; break;      //'｝'	U+FF5D	'}'
			case '\uFF3E': returnResult = 0xB0; break;      //'＾'	U+FF3E	'^'
			case '\uFF3F': returnResult = 0x6D; break;      //'＿'	U+FF3F	'_'
			case '\uFF5B': returnResult = 0xC0; break;      //'｛'	U+FF5B	'{'
			case '\uFF5E': returnResult = 0xA1; break;      //'～'	U+FF5E	'~'
			case '\uFF40': returnResult = 0x79; break;      //'｀'	U+FF40	'`'
			case '\uFF0E': returnResult = 0x4B; break;      //'．'	U+FF0E	'.'
			case '\uFF3C': returnResult = 0xE0; break;      //'＼'	U+FF3C	'\'
			case '\uFF0F': returnResult = 0x61; break;      //'／'	U+FF0F	'/'
			case '\uFF01': returnResult = 0x5A; break;      //'！'	U+FF01	'!'
			// Every other unmapped char falls back to 0x6F. U+05EB is one example: it is neither
			// among the table's values nor a case here. Because 0x6F is also the byte '?' encodes
			// to, a failed conversion cannot be told apart from a real '?' in the output.
			default: returnResult = 0x6F;
			}
		}
		
		// Narrowing keeps the low eight bits, so results above 0x7F come out negative: 0xC1
		// becomes -63, which decodeByte's 0xFF mask turns back into 0xC1.
		return(byte) returnResult;
	}

}
