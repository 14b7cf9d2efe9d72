/*
 * Implements a fixed single-byte codec by table lookup. A static initializer fills a 256-entry
 * byte-to-code map and derives the reverse map from it, and the two overrides consult these maps
 * for each unit that the base class's loops hand them. Both tables are built once when the class
 * loads and are shared by every instance, with no later writes. Decoding covers all 256 byte
 * values, while encoding falls back to '?' for any char not in the reverse map.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

// Single-byte code page 10005: byte -> char table and its reverse
public class CharStringHandlerBase extends AbstractSingleByteCodec
{
	/**
	 * Keys are unsigned byte values 0..255 and every one is present, so lookups from decodeByte
	 * always find an entry. Every value fits in a char.
	 */
	private static HashMap<Integer, Integer> decodeTable;
	/**
	 * This is the reverse of decodeTable, keyed by char code unit. It is derived rather than
	 * written out, so edits belong in decodeTable and carry over automatically.
	 */
	private static HashMap<Integer, Integer> encodeTable;
	static
	{
		// decodeTable must be complete before the reverse loop below runs, because encodeTable is
		// built only from its entries.
		decodeTable = new HashMap<Integer, Integer>();

		// Bytes 0 through 127 map to the same number, so those chars pass through both directions
		// unchanged; for example, byte 65 decodes to char 65 and encodes back to 65.
		decodeTable.put(0, 0);
		decodeTable.put(1, 1);
		decodeTable.put(2, 2);
		decodeTable.put(3, 3);
		decodeTable.put(4, 4);
		decodeTable.put(5, 5);
		decodeTable.put(6, 6);
		decodeTable.put(7, 7);
		decodeTable.put(8, 8);
		decodeTable.put(9, 9);
		decodeTable.put(10, 10);
		decodeTable.put(11, 11);
		decodeTable.put(12, 12);
		decodeTable.put(13, 13);
		decodeTable.put(14, 14);
		decodeTable.put(15, 15);
		decodeTable.put(16, 16);
		decodeTable.put(17, 17);
		decodeTable.put(18, 18);
		decodeTable.put(19, 19);
		decodeTable.put(20, 20);
		decodeTable.put(21, 21);
		decodeTable.put(22, 22);
		decodeTable.put(23, 23);
		decodeTable.put(24, 24);
		decodeTable.put(25, 25);
		decodeTable.put(26, 26);
		decodeTable.put(27, 27);
		decodeTable.put(28, 28);
		decodeTable.put(29, 29);
		decodeTable.put(30, 30);
		decodeTable.put(31, 31);
		decodeTable.put(32, 32);
		decodeTable.put(33, 33);
		decodeTable.put(34, 34);
		decodeTable.put(35, 35);
		decodeTable.put(36, 36);
		decodeTable.put(37, 37);
		decodeTable.put(38, 38);
		decodeTable.put(39, 39);
		decodeTable.put(40, 40);
		decodeTable.put(41, 41);
		decodeTable.put(42, 42);
		decodeTable.put(43, 43);
		decodeTable.put(44, 44);
		decodeTable.put(45, 45);
		decodeTable.put(46, 46);
		decodeTable.put(47, 47);
		decodeTable.put(48, 48);
		decodeTable.put(49, 49);
		decodeTable.put(50, 50);
		decodeTable.put(51, 51);
		decodeTable.put(52, 52);
		decodeTable.put(53, 53);
		decodeTable.put(54, 54);
		decodeTable.put(55, 55);
		decodeTable.put(56, 56);
		decodeTable.put(57, 57);
		decodeTable.put(58, 58);
		decodeTable.put(59, 59);
		decodeTable.put(60, 60);
		decodeTable.put(61, 61);
		decodeTable.put(62, 62);
		decodeTable.put(63, 63);
		decodeTable.put(64, 64);
		decodeTable.put(65, 65);
		decodeTable.put(66, 66);
		decodeTable.put(67, 67);
		decodeTable.put(68, 68);
		decodeTable.put(69, 69);
		decodeTable.put(70, 70);
		decodeTable.put(71, 71);
		decodeTable.put(72, 72);
		decodeTable.put(73, 73);
		decodeTable.put(74, 74);
		decodeTable.put(75, 75);
		decodeTable.put(76, 76);
		decodeTable.put(77, 77);
		decodeTable.put(78, 78);
		decodeTable.put(79, 79);
		decodeTable.put(80, 80);
		decodeTable.put(81, 81);
		decodeTable.put(82, 82);
		decodeTable.put(83, 83);
		decodeTable.put(84, 84);
		decodeTable.put(85, 85);
		decodeTable.put(86, 86);
		decodeTable.put(87, 87);
		decodeTable.put(88, 88);
		decodeTable.put(89, 89);
		decodeTable.put(90, 90);
		decodeTable.put(91, 91);
		decodeTable.put(92, 92);
		decodeTable.put(93, 93);
		decodeTable.put(94, 94);
		decodeTable.put(95, 95);
		decodeTable.put(96, 96);
		decodeTable.put(97, 97);
		decodeTable.put(98, 98);
		decodeTable.put(99, 99);
		decodeTable.put(100, 100);
		decodeTable.put(101, 101);
		decodeTable.put(102, 102);
		decodeTable.put(103, 103);
		decodeTable.put(104, 104);
		decodeTable.put(105, 105);
		decodeTable.put(106, 106);
		decodeTable.put(107, 107);
		decodeTable.put(108, 108);
		decodeTable.put(109, 109);
		decodeTable.put(110, 110);
		decodeTable.put(111, 111);
		decodeTable.put(112, 112);
		decodeTable.put(113, 113);
		decodeTable.put(114, 114);
		decodeTable.put(115, 115);
		decodeTable.put(116, 116);
		decodeTable.put(117, 117);
		decodeTable.put(118, 118);
		decodeTable.put(119, 119);
		decodeTable.put(120, 120);
		decodeTable.put(121, 121);
		decodeTable.put(122, 122);
		decodeTable.put(123, 123);
		decodeTable.put(124, 124);
		decodeTable.put(125, 125);
		decodeTable.put(126, 126);
		decodeTable.put(127, 127);
		// From 128 on, bytes map to other values and the order is not monotonic: 135 maps to 225
		// while 136 maps to 224, so no arithmetic rule can replace the lookup.
		decodeTable.put(128, 196);
		decodeTable.put(129, 197);
		decodeTable.put(130, 199);
		decodeTable.put(131, 201);
		decodeTable.put(132, 209);
		decodeTable.put(133, 214);
		decodeTable.put(134, 220);
		decodeTable.put(135, 225);
		decodeTable.put(136, 224);
		decodeTable.put(137, 226);
		decodeTable.put(138, 228);
		decodeTable.put(139, 227);
		decodeTable.put(140, 229);
		decodeTable.put(141, 231);
		decodeTable.put(142, 233);
		decodeTable.put(143, 232);
		decodeTable.put(144, 234);
		decodeTable.put(145, 235);
		decodeTable.put(146, 237);
		decodeTable.put(147, 236);
		decodeTable.put(148, 238);
		decodeTable.put(149, 239);
		decodeTable.put(150, 241);
		decodeTable.put(151, 243);
		decodeTable.put(152, 242);
		decodeTable.put(153, 244);
		decodeTable.put(154, 246);
		decodeTable.put(155, 245);
		decodeTable.put(156, 250);
		decodeTable.put(157, 249);
		decodeTable.put(158, 251);
		decodeTable.put(159, 252);
		// Entries from here on are written in hexadecimal; the notation makes no difference to the
		// stored Integer.
		decodeTable.put(160, 0x0000F7FC);
		decodeTable.put(161, 0x0000F7FD);
		decodeTable.put(162, 0x0000F7FE);
		decodeTable.put(163, 0x0000F7FF);
		decodeTable.put(164, 0x000000A4);
		decodeTable.put(165, 0x0000F800);
		decodeTable.put(166, 0x000020AA);
		decodeTable.put(167, 0x0000F801);
		decodeTable.put(168, 0x0000F802);
		decodeTable.put(169, 0x0000F803);
		decodeTable.put(170, 0x0000F804);
		decodeTable.put(171, 0x0000F805);
		decodeTable.put(172, 0x0000F806);
		decodeTable.put(173, 0x0000F807);
		decodeTable.put(174, 0x0000F808);
		decodeTable.put(175, 0x0000F809);
		decodeTable.put(176, 0x0000F80A);
		decodeTable.put(177, 0x0000F80B);
		decodeTable.put(178, 0x0000F80C);
		decodeTable.put(179, 0x0000F80D);
		decodeTable.put(180, 0x0000F80E);
		decodeTable.put(181, 0x0000F80F);
		decodeTable.put(182, 0x0000F810);
		decodeTable.put(183, 0x0000F811);
		decodeTable.put(184, 0x0000F812);
		decodeTable.put(185, 0x0000F813);
		decodeTable.put(186, 0x0000F814);
		decodeTable.put(187, 0x0000F815);
		decodeTable.put(188, 0x0000F816);
		decodeTable.put(189, 0x0000F817);
		decodeTable.put(190, 0x0000F818);
		decodeTable.put(191, 0x0000F819);
		decodeTable.put(192, 0x0000F81A);
		decodeTable.put(193, 0x0000201E);
		decodeTable.put(194, 0x0000F81B);
		decodeTable.put(195, 0x0000F81C);
		decodeTable.put(196, 0x0000F81D);
		decodeTable.put(197, 0x000005BD);
		decodeTable.put(198, 0x000005BC);
		decodeTable.put(199, 0x0000F81E);
		decodeTable.put(200, 0x0000F81F);
		decodeTable.put(201, 0x00002026);
		decodeTable.put(202, 0x000000A0);
		// Bytes 203 and 222 decode to the same char, so the reverse map can hold only one of them;
		// the loop below keeps 222.
		decodeTable.put(203, 0x000005B8); // duplicate 05B8
		decodeTable.put(204, 0x000005B7);
		decodeTable.put(205, 0x000005B5);
		decodeTable.put(206, 0x000005B6);
		decodeTable.put(207, 0x000005B4);
		decodeTable.put(208, 0x00002013);
		decodeTable.put(209, 0x00002014);
		decodeTable.put(210, 0x0000201C);
		decodeTable.put(211, 0x0000201D);
		decodeTable.put(212, 0x00002018);
		decodeTable.put(213, 0x00002019);
		decodeTable.put(214, 0x0000F820);
		decodeTable.put(215, 0x0000F821);
		decodeTable.put(216, 0x000005BE);
		decodeTable.put(217, 0x000005B0);
		decodeTable.put(218, 0x000005B2);
		decodeTable.put(219, 0x000005B1);
		decodeTable.put(220, 0x000005BB);
		decodeTable.put(221, 0x000005C1);
		decodeTable.put(222, 0x000005B8); // duplicate 05B8
		decodeTable.put(223, 0x000005B3);
		decodeTable.put(224, 0x000005D0);
		decodeTable.put(225, 0x000005D1);
		decodeTable.put(226, 0x000005D2);
		decodeTable.put(227, 0x000005D3);
		decodeTable.put(228, 0x000005D4);
		decodeTable.put(229, 0x000005D5);
		decodeTable.put(230, 0x000005D6);
		decodeTable.put(231, 0x000005D7);
		decodeTable.put(232, 0x000005D8);
		decodeTable.put(233, 0x000005D9);
		decodeTable.put(234, 0x000005DA);
		decodeTable.put(235, 0x000005DB);
		decodeTable.put(236, 0x000005DC);
		decodeTable.put(237, 0x000005DD);
		decodeTable.put(238, 0x000005DE);
		decodeTable.put(239, 0x000005DF);
		decodeTable.put(240, 0x000005E0);
		decodeTable.put(241, 0x000005E1);
		decodeTable.put(242, 0x000005E2);
		decodeTable.put(243, 0x000005E3);
		decodeTable.put(244, 0x000005E4);
		decodeTable.put(245, 0x000005E5);
		decodeTable.put(246, 0x000005E6);
		decodeTable.put(247, 0x000005E7);
		decodeTable.put(248, 0x000005E8);
		decodeTable.put(249, 0x000005E9);
		decodeTable.put(250, 0x000005EA);
		decodeTable.put(251, 0x0000F822);
		decodeTable.put(252, 0x0000F823);
		decodeTable.put(253, 0x0000F824);
		decodeTable.put(254, 0x0000F825);
		decodeTable.put(255, 0x0000F826);

		//--------------------------------------------------------------------------------------------
		encodeTable = new HashMap<Integer, Integer>();
		// Inverts each pair. When two bytes share a value, the later put overwrites the earlier
		// one, and HashMap iteration order is not fixed, so without the skip below the winning
		// byte would be unpredictable.
		for (Map.Entry<Integer, Integer> e : decodeTable.entrySet())
		{
			// 0xCB is 203, the first of the two bytes sharing 0x05B8, so encoding that char yields
			// byte 222. The Integer key is unboxed for this comparison.
			if (e.getKey() != 0xCB) // duplicate 05B8
				encodeTable.put(e.getValue(), e.getKey());
		}
	}

	/**
	 * Passes 10005 to TextCodec as the code page number. No per-instance setup is needed because
	 * both tables are static.
	 */
	public CharStringHandlerBase() {
		super(10005);
	}

	@Override
	protected final byte encodeChar(char c) {
		// An unmapped char, for example 0x4E00, yields the byte for '?', 63, so encoding never
		// throws on unknown input. Stored numbers above 127 narrow to negative bytes with the same
		// bits: char 196 maps to 128, which becomes (byte)-128.
		if (encodeTable.containsKey((int)c))
			return encodeTable.get((int)c).byteValue();
		else
			return '?';
	}

	@Override
	protected final char decodeByte(byte b) {
		// Masking with 0xFF turns the signed byte into its unsigned key, so byte -128 looks up 128
		// and returns char 196. Without the mask, negative keys would miss and intValue would
		// throw NullPointerException.
		return (char)decodeTable.get(b & 0xFF).intValue();
	}
}
