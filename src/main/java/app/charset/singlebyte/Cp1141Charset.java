/*
 * Converts between single bytes and UTF-16 chars through one fixed 256-entry table, by overriding
 * two protected hooks of AbstractSingleByteCodec. A static initializer fills byteToChar with one
 * entry per byte value and then derives charToByte by inverting it, so both maps are complete
 * before any instance exists. decodeByte masks the signed byte to an unsigned index and looks it
 * up. encodeChar tries the inverse map first, then a switch of extra characters that fold onto
 * existing bytes, and finally falls back to byte 0x6F.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class Cp1141Charset extends AbstractSingleByteCodec
{
	/**
	 * Keys run from 0 through 255, each exactly once, and values are char code points; shared by
	 * every instance and written only in the static block.
	 */
	private static HashMap<Integer, Integer> byteToChar = null;
	/**
	 * Inverse of byteToChar, keyed by int code point rather than Character, so lookups must pass
	 * an int.
	 */
	private static HashMap<Integer, Integer> charToByte = null;  
	
	/**
	 * Runs once when the class is initialized, before any constructor or hook call, so decodeByte
	 * and encodeChar never see half-filled maps.
	 */
	static
	{
		byteToChar = new HashMap<Integer, Integer>();
		charToByte = new HashMap<Integer, Integer>();
		// Every byte value from 0 through 255 gets an entry, which lets decodeByte unbox the
		// lookup result without a null check; for example, byte 255 maps to 159 further down.
		byteToChar.put(0,0);
		byteToChar.put(1,1);
		byteToChar.put(2,2);
		byteToChar.put(3,3);
		byteToChar.put(4,156);
		byteToChar.put(5,9);
		byteToChar.put(6,134);
		byteToChar.put(7,127);
		byteToChar.put(8,151);
		byteToChar.put(9,141);
		byteToChar.put(10,142);
		byteToChar.put(11,11);
		byteToChar.put(12,12);
		byteToChar.put(13,13);
		byteToChar.put(14,14);
		byteToChar.put(15,15);
		byteToChar.put(16,16);
		byteToChar.put(17,17);
		byteToChar.put(18,18);
		byteToChar.put(19,19);
		byteToChar.put(20,157);
		byteToChar.put(21,133);
		byteToChar.put(22,8);
		byteToChar.put(23,135);
		byteToChar.put(24,24);
		byteToChar.put(25,25);
		byteToChar.put(26,146);
		byteToChar.put(27,143);
		byteToChar.put(28,28);
		byteToChar.put(29,29);
		byteToChar.put(30,30);
		byteToChar.put(31,31);
		byteToChar.put(32,128);
		byteToChar.put(33,129);
		byteToChar.put(34,130);
		byteToChar.put(35,131);
		byteToChar.put(36,132);
		byteToChar.put(37,10);
		byteToChar.put(38,23);
		byteToChar.put(39,27);
		byteToChar.put(40,136);
		byteToChar.put(41,137);
		byteToChar.put(42,138);
		byteToChar.put(43,139);
		byteToChar.put(44,140);
		byteToChar.put(45,5);
		byteToChar.put(46,6);
		byteToChar.put(47,7);
		byteToChar.put(48,144);
		byteToChar.put(49,145);
		byteToChar.put(50,22);
		byteToChar.put(51,147);
		byteToChar.put(52,148);
		byteToChar.put(53,149);
		byteToChar.put(54,150);
		byteToChar.put(55,4);
		byteToChar.put(56,152);
		byteToChar.put(57,153);
		byteToChar.put(58,154);
		byteToChar.put(59,155);
		byteToChar.put(60,20);
		byteToChar.put(61,21);
		byteToChar.put(62,158);
		byteToChar.put(63,26);
		byteToChar.put(64,32);
		byteToChar.put(65,160);
		byteToChar.put(66,226);
		byteToChar.put(67,123);
		byteToChar.put(68,224);
		byteToChar.put(69,225);
		byteToChar.put(70,227);
		byteToChar.put(71,229);
		byteToChar.put(72,231);
		byteToChar.put(73,241);
		byteToChar.put(74,196);
		byteToChar.put(75,46);
		byteToChar.put(76,60);
		byteToChar.put(77,40);
		byteToChar.put(78,43);
		byteToChar.put(79,33);
		byteToChar.put(80,38);
		byteToChar.put(81,233);
		byteToChar.put(82,234);
		byteToChar.put(83,235);
		byteToChar.put(84,232);
		byteToChar.put(85,237);
		byteToChar.put(86,238);
		byteToChar.put(87,239);
		byteToChar.put(88,236);
		byteToChar.put(89,126);
		byteToChar.put(90,220);
		byteToChar.put(91,36);
		byteToChar.put(92,42);
		byteToChar.put(93,41);
		byteToChar.put(94,59);
		byteToChar.put(95,94);
		byteToChar.put(96,45);
		byteToChar.put(97,47);
		byteToChar.put(98,194);
		byteToChar.put(99,91);
		byteToChar.put(100,192);
		byteToChar.put(101,193);
		byteToChar.put(102,195);
		byteToChar.put(103,197);
		byteToChar.put(104,199);
		byteToChar.put(105,209);
		byteToChar.put(106,246);
		byteToChar.put(107,44);
		byteToChar.put(108,37);
		byteToChar.put(109,95);
		byteToChar.put(110,62);
		byteToChar.put(111,63);
		byteToChar.put(112,248);
		byteToChar.put(113,201);
		byteToChar.put(114,202);
		byteToChar.put(115,203);
		byteToChar.put(116,200);
		byteToChar.put(117,205);
		byteToChar.put(118,206);
		byteToChar.put(119,207);
		byteToChar.put(120,204);
		byteToChar.put(121,96);
		byteToChar.put(122,58);
		byteToChar.put(123,35);
		byteToChar.put(124,167);
		byteToChar.put(125,39);
		byteToChar.put(126,61);
		byteToChar.put(127,34);
		byteToChar.put(128,216);
		byteToChar.put(129,97);
		byteToChar.put(130,98);
		byteToChar.put(131,99);
		byteToChar.put(132,100);
		byteToChar.put(133,101);
		byteToChar.put(134,102);
		byteToChar.put(135,103);
		byteToChar.put(136,104);
		byteToChar.put(137,105);
		byteToChar.put(138,171);
		byteToChar.put(139,187);
		byteToChar.put(140,240);
		byteToChar.put(141,253);
		byteToChar.put(142,254);
		byteToChar.put(143,177);
		byteToChar.put(144,176);
		byteToChar.put(145,106);
		byteToChar.put(146,107);
		byteToChar.put(147,108);
		byteToChar.put(148,109);
		byteToChar.put(149,110);
		byteToChar.put(150,111);
		byteToChar.put(151,112);
		byteToChar.put(152,113);
		byteToChar.put(153,114);
		byteToChar.put(154,170);
		byteToChar.put(155,186);
		byteToChar.put(156,230);
		byteToChar.put(157,184);
		byteToChar.put(158,198);
		byteToChar.put(159,8364);
		byteToChar.put(160,181);
		byteToChar.put(161,223);
		byteToChar.put(162,115);
		byteToChar.put(163,116);
		byteToChar.put(164,117);
		byteToChar.put(165,118);
		byteToChar.put(166,119);
		byteToChar.put(167,120);
		byteToChar.put(168,121);
		byteToChar.put(169,122);
		byteToChar.put(170,161);
		byteToChar.put(171,191);
		byteToChar.put(172,208);
		byteToChar.put(173,221);
		byteToChar.put(174,222);
		byteToChar.put(175,174);
		byteToChar.put(176,162);
		byteToChar.put(177,163);
		byteToChar.put(178,165);
		byteToChar.put(179,183);
		byteToChar.put(180,169);
		byteToChar.put(181,64);
		byteToChar.put(182,182);
		byteToChar.put(183,188);
		byteToChar.put(184,189);
		byteToChar.put(185,190);
		byteToChar.put(186,172);
		byteToChar.put(187,124);
		byteToChar.put(188,175);
		byteToChar.put(189,168);
		byteToChar.put(190,180);
		byteToChar.put(191,215);
		byteToChar.put(192,228);
		byteToChar.put(193,65);
		byteToChar.put(194,66);
		byteToChar.put(195,67);
		byteToChar.put(196,68);
		byteToChar.put(197,69);
		byteToChar.put(198,70);
		byteToChar.put(199,71);
		byteToChar.put(200,72);
		byteToChar.put(201,73);
		byteToChar.put(202,173);
		byteToChar.put(203,244);
		byteToChar.put(204,166);
		byteToChar.put(205,242);
		byteToChar.put(206,243);
		byteToChar.put(207,245);
		byteToChar.put(208,252);
		byteToChar.put(209,74);
		byteToChar.put(210,75);
		byteToChar.put(211,76);
		byteToChar.put(212,77);
		byteToChar.put(213,78);
		byteToChar.put(214,79);
		byteToChar.put(215,80);
		byteToChar.put(216,81);
		byteToChar.put(217,82);
		byteToChar.put(218,185);
		byteToChar.put(219,251);
		byteToChar.put(220,125);
		byteToChar.put(221,249);
		byteToChar.put(222,250);
		byteToChar.put(223,255);
		byteToChar.put(224,214);
		byteToChar.put(225,247);
		byteToChar.put(226,83);
		byteToChar.put(227,84);
		byteToChar.put(228,85);
		byteToChar.put(229,86);
		byteToChar.put(230,87);
		byteToChar.put(231,88);
		byteToChar.put(232,89);
		byteToChar.put(233,90);
		byteToChar.put(234,178);
		byteToChar.put(235,212);
		byteToChar.put(236,92);
		byteToChar.put(237,210);
		byteToChar.put(238,211);
		byteToChar.put(239,213);
		byteToChar.put(240,48);
		byteToChar.put(241,49);
		byteToChar.put(242,50);
		byteToChar.put(243,51);
		byteToChar.put(244,52);
		byteToChar.put(245,53);
		byteToChar.put(246,54);
		byteToChar.put(247,55);
		byteToChar.put(248,56);
		byteToChar.put(249,57);
		byteToChar.put(250,179);
		byteToChar.put(251,219);
		byteToChar.put(252,93);
		byteToChar.put(253,217);
		byteToChar.put(254,218);
		byteToChar.put(255,159);

		// Must run after every put above; if one code point were stored under two byte keys,
		// whichever key the HashMap iteration visited last would win. While values stay distinct,
		// encodeChar(decodeByte(b)) returns b for every b.
		for (Map.Entry<Integer, Integer> pair : byteToChar.entrySet())
			charToByte.put(pair.getValue(), pair.getKey());
	}
	
	/**
	 * Passes 1141 to the superclass; the instance holds no state of its own, since all lookups go
	 * through the static maps.
	 */
	public Cp1141Charset()
	{
		super(1141);
	}

	/**
	 * Turns one raw byte into its char by table lookup; no fallback exists because the table
	 * covers all 256 values.
	 */
	@Override
	protected final char decodeByte(byte b)
	{
		// Java bytes are signed, so byte 0x9F arrives as -97; masking with 0xFF gives 159. Without
		// the mask, negative keys would miss, get would return null and unboxing would throw
		// NullPointerException.
		int i = b & 0xFF;
		// Unboxes the Integer and narrows it to char; every stored value fits, the largest being
		// 8364.
		return (char) (int) byteToChar.get(i);
	}

	/**
	 * Encodes in three stages: inverse-table hit, then the explicit switch, then the 0x6F
	 * fallback. It never throws for an unmapped char.
	 */
	@Override
	protected final byte encodeChar(char c)
	{
		// The cast to int matters: a bare char would autobox to Character, which never equals an
		// Integer key, so every lookup would miss and fall through to the switch.
		if (charToByte.containsKey((int) c))
		{
			// Stored values are 0 to 255, so narrowing wraps values above 127 to negatives; for
			// example, 255 becomes -1. Callers receive the raw signed byte.
			return (byte) (int) charToByte.get((int) c);
		}
		
		// Characters outside the table (mostly fullwidth forms) map onto their plain counterparts
		switch (c)
		{
			case '\u0178':
				return (byte) 0xE8;
			// Constants from 0x00 to 0x7F fit in a byte and need no cast; cases at 0x80 and above
			// need the explicit (byte) cast and yield negative values, such as 0xF0 becoming -16.
			case '\uFF01':
				return 0x4F;
			case '\uFF02':
				return 0x7F;
			case '\uFF03':
				return 0x7B;
			case '\uFF04':
				return 0x5B;
			case '\uFF05':
				return 0x6C;
			case '\uFF06':
				return 0x50;
			case '\uFF07':
				return 0x7D;
			case '\uFF08':
				return 0x4D;
			case '\uFF09':
				return 0x5D;
			case '\uFF0A':
				return 0x5C;
			case '\uFF0B':
				return 0x4E;
			case '\uFF0C':
				return 0x6B;
			case '\uFF0D':
				return 0x60;
			case '\uFF0E':
				return 0x4B;
			case '\uFF0F':
				return 0x61;
			case '\uFF1A':
				return 0x7A;
			case '\uFF1B':
				return 0x5E;
			case '\uFF1C':
				return 0x4C;
			case '\uFF1D':
				return 0x7E;
			case '\uFF1E':
				return 0x6E;
			case '\uFF20':
				return (byte) 0xB5;
			case '\uFF3B':
				return 0x63;
			case '\uFF3D':
				return (byte) 0xFC;
			case '\uFF5B':
				return 0x43;
			case '\u203E':
				return (byte) 0xBC;
			case '\uFF10':
				return (byte) 0xF0;
			case '\uFF11':
				return (byte) 0xF1;
			case '\uFF12':
				return (byte) 0xF2;
			case '\uFF13':
				return (byte) 0xF3;
			case '\uFF14':
				return (byte) 0xF4;
			case '\uFF15':
				return (byte) 0xF5;
			case '\uFF16':
				return (byte) 0xF6;
			case '\uFF17':
				return (byte) 0xF7;
			case '\uFF18':
				return (byte) 0xF8;
			case '\uFF19':
				return (byte) 0xF9;
			case '\uFF21':
				return (byte) 0xC1;
			case '\uFF22':
				return (byte) 0xC2;
			case '\uFF23':
				return (byte) 0xC3;
			case '\uFF24':
				return (byte) 0xC4;
			case '\uFF25':
				return (byte) 0xC5;
			case '\uFF26':
				return (byte) 0xC6;
			case '\uFF27':
				return (byte) 0xC7;
			case '\uFF28':
				return (byte) 0xC8;
			case '\uFF29':
				return (byte) 0xC9;
			case '\uFF2A':
				return (byte) 0xD1;
			case '\uFF2B':
				return (byte) 0xD2;
			case '\uFF2C':
				return (byte) 0xD3;
			case '\uFF2D':
				return (byte) 0xD4;
			case '\uFF2E':
				return (byte) 0xD5;
			case '\uFF2F':
				return (byte) 0xD6;
			case '\uFF30':
				return (byte) 0xD7;
			case '\uFF31':
				return (byte) 0xD8;
			case '\uFF32':
				return (byte) 0xD9;
			case '\uFF33':
				return (byte) 0xE2;
			case '\uFF34':
				return (byte) 0xE3;
			case '\uFF35':
				return (byte) 0xE4;
			case '\uFF36':
				return (byte) 0xE5;
			case '\uFF37':
				return (byte) 0xE6;
			case '\uFF38':
				return (byte) 0xE7;
			case '\uFF39':
				return (byte) 0xE8;
			case '\uFF3A':
				return (byte) 0xE9;
			case '\uFF3C':
				return (byte) 0xEC;
			case '\uFF3E':
				return 0x5F;
			case '\uFF40':
				return 0x79;
			// Same three-run pattern as above, starting at 0x81, 0x91 and 0xA2.
			case '\uFF41':
				return (byte) 0x81;
			case '\uFF42':
				return (byte) 0x82;
			case '\uFF43':
				return (byte) 0x83;
			case '\uFF44':
				return (byte) 0x84;
			case '\uFF45':
				return (byte) 0x85;
			case '\uFF46':
				return (byte) 0x86;
			case '\uFF47':
				return (byte) 0x87;
			case '\uFF48':
				return (byte) 0x88;
			case '\uFF49':
				return (byte) 0x89;
			case '\uFF4A':
				return (byte) 0x91;
			case '\uFF4B':
				return (byte) 0x92;
			case '\uFF4C':
				return (byte) 0x93;
			case '\uFF4D':
				return (byte) 0x94;
			case '\uFF4E':
				return (byte) 0x95;
			case '\uFF4F':
				return (byte) 0x96;
			case '\uFF50':
				return (byte) 0x97;
			case '\uFF51':
				return (byte) 0x98;
			case '\uFF52':
				return (byte) 0x99;
			case '\uFF53':
				return (byte) 0xA2;
			case '\uFF54':
				return (byte) 0xA3;
			case '\uFF55':
				return (byte) 0xA4;
			case '\uFF56':
				return (byte) 0xA5;
			case '\uFF57':
				return (byte) 0xA6;
			case '\uFF58':
				return (byte) 0xA7;
			case '\uFF59':
				return (byte) 0xA8;
			case '\uFF5A':
				return (byte) 0xA9;
			case '\uFF5C':
				return (byte) 0xBB;
			case '\uFF5D':
				return (byte) 0xDC;
			case '\uFF5E':
				return 0x59;
		}

		// Unmapped characters become byte 0x6F, which decodes to '?'
		return (byte)'o';
	}
}
