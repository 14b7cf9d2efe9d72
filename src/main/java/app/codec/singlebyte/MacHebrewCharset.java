/*
 * Converts between single bytes and chars through two static lookup tables built once when the
 * class loads. byteToChar has an entry for every byte value from 0 to 255. charToByte is its
 * inverse, derived from it at the end of the static block, so the forward table must be complete
 * before that loop runs. decodeByte reads the forward table and encodeChar the reverse one,
 * substituting 0x3f for any char with no entry. Every instance shares the tables, and nothing here
 * changes them after class initialisation.
 */
package app.codec.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class MacHebrewCharset extends SingleByteEncoding
{
	/**
	 * Keyed by unsigned byte value 0 to 255 with the char code as value; because every key is
	 * present, any masked byte finds an entry.
	 */
	private static HashMap<Integer, Integer> byteToChar;
	/**
	 * Inverse of byteToChar, mapping char code to unsigned byte value; it ends up with one entry
	 * fewer because two bytes share a char.
	 */
	private static HashMap<Integer, Integer> charToByte;

	static
	{
		byteToChar = new HashMap<Integer, Integer>();

		// Bytes 0 to 127 map to the identical code, so 7-bit text passes through unchanged in both
		// directions.
		byteToChar.put(0, 0);
	    byteToChar.put(1, 1);
	    byteToChar.put(2, 2);
	    byteToChar.put(3, 3);
	    byteToChar.put(4, 4);
	    byteToChar.put(5, 5);
	    byteToChar.put(6, 6);
	    byteToChar.put(7, 7);
	    byteToChar.put(8, 8);
	    byteToChar.put(9, 9);
	    byteToChar.put(10, 10);
	    byteToChar.put(11, 11);
	    byteToChar.put(12, 12);
	    byteToChar.put(13, 13);
	    byteToChar.put(14, 14);
	    byteToChar.put(15, 15);
	    byteToChar.put(16, 16);
	    byteToChar.put(17, 17);
	    byteToChar.put(18, 18);
	    byteToChar.put(19, 19);
	    byteToChar.put(20, 20);
	    byteToChar.put(21, 21);
	    byteToChar.put(22, 22);
	    byteToChar.put(23, 23);
	    byteToChar.put(24, 24);
	    byteToChar.put(25, 25);
	    byteToChar.put(26, 26);
	    byteToChar.put(27, 27);
	    byteToChar.put(28, 28);
	    byteToChar.put(29, 29);
	    byteToChar.put(30, 30);
	    byteToChar.put(31, 31);
	    byteToChar.put(32, 32);
	    byteToChar.put(33, 33);
	    byteToChar.put(34, 34);
	    byteToChar.put(35, 35);
	    byteToChar.put(36, 36);
	    byteToChar.put(37, 37);
	    byteToChar.put(38, 38);
	    byteToChar.put(39, 39);
	    byteToChar.put(40, 40);
	    byteToChar.put(41, 41);
	    byteToChar.put(42, 42);
	    byteToChar.put(43, 43);
	    byteToChar.put(44, 44);
	    byteToChar.put(45, 45);
	    byteToChar.put(46, 46);
	    byteToChar.put(47, 47);
	    byteToChar.put(48, 48);
	    byteToChar.put(49, 49);
	    byteToChar.put(50, 50);
	    byteToChar.put(51, 51);
	    byteToChar.put(52, 52);
	    byteToChar.put(53, 53);
	    byteToChar.put(54, 54);
	    byteToChar.put(55, 55);
	    byteToChar.put(56, 56);
	    byteToChar.put(57, 57);
	    byteToChar.put(58, 58);
	    byteToChar.put(59, 59);
	    byteToChar.put(60, 60);
	    byteToChar.put(61, 61);
	    byteToChar.put(62, 62);
	    byteToChar.put(63, 63);
	    byteToChar.put(64, 64);
	    byteToChar.put(65, 65);
	    byteToChar.put(66, 66);
	    byteToChar.put(67, 67);
	    byteToChar.put(68, 68);
	    byteToChar.put(69, 69);
	    byteToChar.put(70, 70);
	    byteToChar.put(71, 71);
	    byteToChar.put(72, 72);
	    byteToChar.put(73, 73);
	    byteToChar.put(74, 74);
	    byteToChar.put(75, 75);
	    byteToChar.put(76, 76);
	    byteToChar.put(77, 77);
	    byteToChar.put(78, 78);
	    byteToChar.put(79, 79);
	    byteToChar.put(80, 80);
	    byteToChar.put(81, 81);
	    byteToChar.put(82, 82);
	    byteToChar.put(83, 83);
	    byteToChar.put(84, 84);
	    byteToChar.put(85, 85);
	    byteToChar.put(86, 86);
	    byteToChar.put(87, 87);
	    byteToChar.put(88, 88);
	    byteToChar.put(89, 89);
	    byteToChar.put(90, 90);
	    byteToChar.put(91, 91);
	    byteToChar.put(92, 92);
	    byteToChar.put(93, 93);
	    byteToChar.put(94, 94);
	    byteToChar.put(95, 95);
	    byteToChar.put(96, 96);
	    byteToChar.put(97, 97);
	    byteToChar.put(98, 98);
	    byteToChar.put(99, 99);
	    byteToChar.put(100, 100);
	    byteToChar.put(101, 101);
	    byteToChar.put(102, 102);
	    byteToChar.put(103, 103);
	    byteToChar.put(104, 104);
	    byteToChar.put(105, 105);
	    byteToChar.put(106, 106);
	    byteToChar.put(107, 107);
	    byteToChar.put(108, 108);
	    byteToChar.put(109, 109);
	    byteToChar.put(110, 110);
	    byteToChar.put(111, 111);
	    byteToChar.put(112, 112);
	    byteToChar.put(113, 113);
	    byteToChar.put(114, 114);
	    byteToChar.put(115, 115);
	    byteToChar.put(116, 116);
	    byteToChar.put(117, 117);
	    byteToChar.put(118, 118);
	    byteToChar.put(119, 119);
	    byteToChar.put(120, 120);
	    byteToChar.put(121, 121);
	    byteToChar.put(122, 122);
	    byteToChar.put(123, 123);
	    byteToChar.put(124, 124);
	    byteToChar.put(125, 125);
	    byteToChar.put(126, 126);
	    byteToChar.put(127, 127);
	    // From 128 up the value no longer equals the key, and the order is not monotonic: byte 135
	    // decodes to 225 but byte 136 to 224.
	    byteToChar.put(128, 196);
	    byteToChar.put(129, 197);
	    byteToChar.put(130, 199);
	    byteToChar.put(131, 201);
	    byteToChar.put(132, 209);
	    byteToChar.put(133, 214);
	    byteToChar.put(134, 220);
	    byteToChar.put(135, 225);
	    byteToChar.put(136, 224);
	    byteToChar.put(137, 226);
	    byteToChar.put(138, 228);
	    byteToChar.put(139, 227);
	    byteToChar.put(140, 229);
	    byteToChar.put(141, 231);
	    byteToChar.put(142, 233);
	    byteToChar.put(143, 232);
	    byteToChar.put(144, 234);
	    byteToChar.put(145, 235);
	    byteToChar.put(146, 237);
	    byteToChar.put(147, 236);
	    byteToChar.put(148, 238);
	    byteToChar.put(149, 239);
	    byteToChar.put(150, 241);
	    byteToChar.put(151, 243);
	    byteToChar.put(152, 242);
	    byteToChar.put(153, 244);
	    byteToChar.put(154, 246);
	    byteToChar.put(155, 245);
	    byteToChar.put(156, 250);
	    byteToChar.put(157, 249);
	    byteToChar.put(158, 251);
	    byteToChar.put(159, 252);
	    // Most bytes from 160 on map to values counting up from 63484, skipping the keys that get
	    // other values, such as 164, 166 and 193.
	    byteToChar.put(160, 63484);
	    byteToChar.put(161, 63485);
	    byteToChar.put(162, 63486);
	    byteToChar.put(163, 63487);
	    byteToChar.put(164, 164);
	    byteToChar.put(165, 63488);
	    byteToChar.put(166, 8362);
	    byteToChar.put(167, 63489);
	    byteToChar.put(168, 63490);
	    byteToChar.put(169, 63491);
	    byteToChar.put(170, 63492);
	    byteToChar.put(171, 63493);
	    byteToChar.put(172, 63494);
	    byteToChar.put(173, 63495);
	    byteToChar.put(174, 63496);
	    byteToChar.put(175, 63497);
	    byteToChar.put(176, 63498);
	    byteToChar.put(177, 63499);
	    byteToChar.put(178, 63500);
	    byteToChar.put(179, 63501);
	    byteToChar.put(180, 63502);
	    byteToChar.put(181, 63503);
	    byteToChar.put(182, 63504);
	    byteToChar.put(183, 63505);
	    byteToChar.put(184, 63506);
	    byteToChar.put(185, 63507);
	    byteToChar.put(186, 63508);
	    byteToChar.put(187, 63509);
	    byteToChar.put(188, 63510);
	    byteToChar.put(189, 63511);
	    byteToChar.put(190, 63512);
	    byteToChar.put(191, 63513);
	    byteToChar.put(192, 63514);
	    byteToChar.put(193, 8222);
	    byteToChar.put(194, 63515);
	    byteToChar.put(195, 63516);
	    byteToChar.put(196, 63517);
	    byteToChar.put(197, 1469);
	    byteToChar.put(198, 1468);
	    byteToChar.put(199, 63518);
	    byteToChar.put(200, 63519);
	    byteToChar.put(201, 8230);
	    byteToChar.put(202, 160);
	    // Byte 203 gets 1464, the same value byte 222 gets below, so the reverse map has to choose
	    // between them.
	    byteToChar.put(203, 1464);
	    byteToChar.put(204, 1463);
	    byteToChar.put(205, 1461);
	    byteToChar.put(206, 1462);
	    byteToChar.put(207, 1460);
	    byteToChar.put(208, 8211);
	    byteToChar.put(209, 8212);
	    byteToChar.put(210, 8220);
	    byteToChar.put(211, 8221);
	    byteToChar.put(212, 8216);
	    byteToChar.put(213, 8217);
	    byteToChar.put(214, 63520);
	    byteToChar.put(215, 63521);
	    byteToChar.put(216, 1470);
	    byteToChar.put(217, 1456);
	    byteToChar.put(218, 1458);
	    byteToChar.put(219, 1457);
	    byteToChar.put(220, 1467);
	    byteToChar.put(221, 1473);
	    byteToChar.put(222, 1464);
	    byteToChar.put(223, 1459);
	    // Bytes 224 to 250 map to the consecutive run 1488 to 1514, so within this run value =
	    // byte + 1264; for example, byte 240 gives 1504.
	    byteToChar.put(224, 1488);
	    byteToChar.put(225, 1489);
	    byteToChar.put(226, 1490);
	    byteToChar.put(227, 1491);
	    byteToChar.put(228, 1492);
	    byteToChar.put(229, 1493);
	    byteToChar.put(230, 1494);
	    byteToChar.put(231, 1495);
	    byteToChar.put(232, 1496);
	    byteToChar.put(233, 1497);
	    byteToChar.put(234, 1498);
	    byteToChar.put(235, 1499);
	    byteToChar.put(236, 1500);
	    byteToChar.put(237, 1501);
	    byteToChar.put(238, 1502);
	    byteToChar.put(239, 1503);
	    byteToChar.put(240, 1504);
	    byteToChar.put(241, 1505);
	    byteToChar.put(242, 1506);
	    byteToChar.put(243, 1507);
	    byteToChar.put(244, 1508);
	    byteToChar.put(245, 1509);
	    byteToChar.put(246, 1510);
	    byteToChar.put(247, 1511);
	    byteToChar.put(248, 1512);
	    byteToChar.put(249, 1513);
	    byteToChar.put(250, 1514);
	    byteToChar.put(251, 63522);
	    byteToChar.put(252, 63523);
	    byteToChar.put(253, 63524);
	    byteToChar.put(254, 63525);
	    byteToChar.put(255, 63526);
	
	    // Filled by walking byteToChar, so it can only be built after every forward entry exists.
	    charToByte = new HashMap<Integer, Integer>();
	    
		// 203 and 222 share a char; the reverse map keeps 222
		for (Map.Entry<Integer,Integer> i : MacHebrewCharset.byteToChar.entrySet())
		{
			// Skipping 203 outright makes the result fixed; otherwise whichever of 203 and 222 the
			// HashMap iteration reached last would win, and that order is unspecified. As a
			// consequence, decoding byte 203 and then encoding the result yields byte 222.
			if (i.getKey() != 203)
				MacHebrewCharset.charToByte.put(i.getValue(), i.getKey());
		}
	}
	
	public MacHebrewCharset()
	{
		// All mapping data is static, so the constructor only hands 10005 to SingleByteEncoding.
		super(10005);
	}

	@Override
	protected final byte encodeChar(char c)
	{
		// containsKey is tested first because get returns null for an unmapped char, and unboxing
		// that null in the cast would throw NullPointerException. For example, char 1488 is found
		// and gives 224, which the byte cast stores as -32.
		if (MacHebrewCharset.charToByte.containsKey((int)c))
			return (byte)((int)MacHebrewCharset.charToByte.get((int)c));
		
		// Any char without an entry, for instance code 1000, becomes this byte instead of raising
		// an exception.
		return 0x3f; // '?'
	}

	@Override
	protected final char decodeByte(byte b)
	{
		// The mask turns the signed byte into the range 0 to 255 before the lookup; for
		// (byte)0xE0, which is -32, it gives 224 and therefore 1488. Without the mask, negative
		// keys would miss, get would return null, and the unboxing cast would throw.
		return (char)((int)MacHebrewCharset.byteToChar.get(b & 0xFF));
	}
}
