/*
 * Implements a fixed one-byte-per-char mapping for code page 1255 on top of SingleByteEncoding by
 * supplying encodeChar and decodeByte. A static block fills byteToCharMap with one entry for every
 * byte value from 0 to 255 and then builds charToByteMap by inverting it. Both tables are
 * therefore complete before any instance exists, and the class only reads them afterwards.
 * Decoding is a plain table lookup on the unsigned byte. Encoding tries the inverted table first;
 * for chars it lacks, a fixed switch maps a few chars and the fullwidth forms onto bytes and sends
 * everything else to 63.
 */
package app.codec.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class Cp1255Codec extends SingleByteEncoding {

    /**
     * Decode table keyed by unsigned byte value 0 to 255. Every key is filled, so the lookup in
     * decodeByte always finds an entry. It is static and shared by every instance, and it is
     * written only while the class initialises.
     */
    private static HashMap<Integer, Integer> byteToCharMap;
    /**
     * Reverse table built from byteToCharMap in the static block; it is keyed by char value and
     * holds the byte value 0 to 255 as an int.
     */
    private static HashMap<Integer, Integer> charToByteMap;
    static {
        // Entries are written one per byte so that all 256 values are covered with no gaps.
        // Adding, removing or changing an entry here alters both directions, because charToByteMap
        // is derived from this map.
        byteToCharMap = new HashMap<Integer, Integer>();
        // Bytes 0 to 127 map to the same number, so 7-bit input decodes unchanged, for example
        // byte 65 to char 65.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        byteToCharMap.put(4, 4);
        byteToCharMap.put(5, 5);
        byteToCharMap.put(6, 6);
        byteToCharMap.put(7, 7);
        byteToCharMap.put(8, 8);
        byteToCharMap.put(9, 9);
        byteToCharMap.put(10, 10);
        byteToCharMap.put(11, 11);
        byteToCharMap.put(12, 12);
        byteToCharMap.put(13, 13);
        byteToCharMap.put(14, 14);
        byteToCharMap.put(15, 15);
        byteToCharMap.put(16, 16);
        byteToCharMap.put(17, 17);
        byteToCharMap.put(18, 18);
        byteToCharMap.put(19, 19);
        byteToCharMap.put(20, 20);
        byteToCharMap.put(21, 21);
        byteToCharMap.put(22, 22);
        byteToCharMap.put(23, 23);
        byteToCharMap.put(24, 24);
        byteToCharMap.put(25, 25);
        byteToCharMap.put(26, 26);
        byteToCharMap.put(27, 27);
        byteToCharMap.put(28, 28);
        byteToCharMap.put(29, 29);
        byteToCharMap.put(30, 30);
        byteToCharMap.put(31, 31);
        byteToCharMap.put(32, 32);
        byteToCharMap.put(33, 33);
        byteToCharMap.put(34, 34);
        byteToCharMap.put(35, 35);
        byteToCharMap.put(36, 36);
        byteToCharMap.put(37, 37);
        byteToCharMap.put(38, 38);
        byteToCharMap.put(39, 39);
        byteToCharMap.put(40, 40);
        byteToCharMap.put(41, 41);
        byteToCharMap.put(42, 42);
        byteToCharMap.put(43, 43);
        byteToCharMap.put(44, 44);
        byteToCharMap.put(45, 45);
        byteToCharMap.put(46, 46);
        byteToCharMap.put(47, 47);
        byteToCharMap.put(48, 48);
        byteToCharMap.put(49, 49);
        byteToCharMap.put(50, 50);
        byteToCharMap.put(51, 51);
        byteToCharMap.put(52, 52);
        byteToCharMap.put(53, 53);
        byteToCharMap.put(54, 54);
        byteToCharMap.put(55, 55);
        byteToCharMap.put(56, 56);
        byteToCharMap.put(57, 57);
        byteToCharMap.put(58, 58);
        byteToCharMap.put(59, 59);
        byteToCharMap.put(60, 60);
        byteToCharMap.put(61, 61);
        byteToCharMap.put(62, 62);
        byteToCharMap.put(63, 63);
        byteToCharMap.put(64, 64);
        byteToCharMap.put(65, 65);
        byteToCharMap.put(66, 66);
        byteToCharMap.put(67, 67);
        byteToCharMap.put(68, 68);
        byteToCharMap.put(69, 69);
        byteToCharMap.put(70, 70);
        byteToCharMap.put(71, 71);
        byteToCharMap.put(72, 72);
        byteToCharMap.put(73, 73);
        byteToCharMap.put(74, 74);
        byteToCharMap.put(75, 75);
        byteToCharMap.put(76, 76);
        byteToCharMap.put(77, 77);
        byteToCharMap.put(78, 78);
        byteToCharMap.put(79, 79);
        byteToCharMap.put(80, 80);
        byteToCharMap.put(81, 81);
        byteToCharMap.put(82, 82);
        byteToCharMap.put(83, 83);
        byteToCharMap.put(84, 84);
        byteToCharMap.put(85, 85);
        byteToCharMap.put(86, 86);
        byteToCharMap.put(87, 87);
        byteToCharMap.put(88, 88);
        byteToCharMap.put(89, 89);
        byteToCharMap.put(90, 90);
        byteToCharMap.put(91, 91);
        byteToCharMap.put(92, 92);
        byteToCharMap.put(93, 93);
        byteToCharMap.put(94, 94);
        byteToCharMap.put(95, 95);
        byteToCharMap.put(96, 96);
        byteToCharMap.put(97, 97);
        byteToCharMap.put(98, 98);
        byteToCharMap.put(99, 99);
        byteToCharMap.put(100, 100);
        byteToCharMap.put(101, 101);
        byteToCharMap.put(102, 102);
        byteToCharMap.put(103, 103);
        byteToCharMap.put(104, 104);
        byteToCharMap.put(105, 105);
        byteToCharMap.put(106, 106);
        byteToCharMap.put(107, 107);
        byteToCharMap.put(108, 108);
        byteToCharMap.put(109, 109);
        byteToCharMap.put(110, 110);
        byteToCharMap.put(111, 111);
        byteToCharMap.put(112, 112);
        byteToCharMap.put(113, 113);
        byteToCharMap.put(114, 114);
        byteToCharMap.put(115, 115);
        byteToCharMap.put(116, 116);
        byteToCharMap.put(117, 117);
        byteToCharMap.put(118, 118);
        byteToCharMap.put(119, 119);
        byteToCharMap.put(120, 120);
        byteToCharMap.put(121, 121);
        byteToCharMap.put(122, 122);
        byteToCharMap.put(123, 123);
        byteToCharMap.put(124, 124);
        byteToCharMap.put(125, 125);
        byteToCharMap.put(126, 126);
        byteToCharMap.put(127, 127);
        // From 128 upward the table mixes identity entries, such as 129 and 160, with entries that
        // leave the byte range, such as 128 to 8364. Only the latter change the value on decode.
        byteToCharMap.put(128, 8364);
        byteToCharMap.put(129, 129);
        byteToCharMap.put(130, 8218);
        byteToCharMap.put(131, 402);
        byteToCharMap.put(132, 8222);
        byteToCharMap.put(133, 8230);
        byteToCharMap.put(134, 8224);
        byteToCharMap.put(135, 8225);
        byteToCharMap.put(136, 710);
        byteToCharMap.put(137, 8240);
        byteToCharMap.put(138, 138);
        byteToCharMap.put(139, 8249);
        byteToCharMap.put(140, 140);
        byteToCharMap.put(141, 141);
        byteToCharMap.put(142, 142);
        byteToCharMap.put(143, 143);
        byteToCharMap.put(144, 144);
        byteToCharMap.put(145, 8216);
        byteToCharMap.put(146, 8217);
        byteToCharMap.put(147, 8220);
        byteToCharMap.put(148, 8221);
        byteToCharMap.put(149, 8226);
        byteToCharMap.put(150, 8211);
        byteToCharMap.put(151, 8212);
        byteToCharMap.put(152, 732);
        byteToCharMap.put(153, 8482);
        byteToCharMap.put(154, 154);
        byteToCharMap.put(155, 8250);
        byteToCharMap.put(156, 156);
        byteToCharMap.put(157, 157);
        byteToCharMap.put(158, 158);
        byteToCharMap.put(159, 159);
        byteToCharMap.put(160, 160);
        byteToCharMap.put(161, 161);
        byteToCharMap.put(162, 162);
        byteToCharMap.put(163, 163);
        byteToCharMap.put(164, 8362);
        byteToCharMap.put(165, 165);
        byteToCharMap.put(166, 166);
        byteToCharMap.put(167, 167);
        byteToCharMap.put(168, 168);
        byteToCharMap.put(169, 169);
        // Two bytes here map below 256 but to a different number: 170 to 215, and later 186 to
        // 247. No other byte maps to 215 or 247, so the inversion still gives a single byte for
        // each.
        byteToCharMap.put(170, 215);
        byteToCharMap.put(171, 171);
        byteToCharMap.put(172, 172);
        byteToCharMap.put(173, 173);
        byteToCharMap.put(174, 174);
        byteToCharMap.put(175, 175);
        byteToCharMap.put(176, 176);
        byteToCharMap.put(177, 177);
        byteToCharMap.put(178, 178);
        byteToCharMap.put(179, 179);
        byteToCharMap.put(180, 180);
        byteToCharMap.put(181, 181);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 183);
        byteToCharMap.put(184, 184);
        byteToCharMap.put(185, 185);
        byteToCharMap.put(186, 247);
        byteToCharMap.put(187, 187);
        byteToCharMap.put(188, 188);
        byteToCharMap.put(189, 189);
        byteToCharMap.put(190, 190);
        byteToCharMap.put(191, 191);
        // Bytes 192 to 211 form a consecutive run in which each char is the byte plus 1264, for
        // example 200 to 1464.
        byteToCharMap.put(192, 1456);
        byteToCharMap.put(193, 1457);
        byteToCharMap.put(194, 1458);
        byteToCharMap.put(195, 1459);
        byteToCharMap.put(196, 1460);
        byteToCharMap.put(197, 1461);
        byteToCharMap.put(198, 1462);
        byteToCharMap.put(199, 1463);
        byteToCharMap.put(200, 1464);
        byteToCharMap.put(201, 1465);
        byteToCharMap.put(202, 1466);
        byteToCharMap.put(203, 1467);
        byteToCharMap.put(204, 1468);
        byteToCharMap.put(205, 1469);
        byteToCharMap.put(206, 1470);
        byteToCharMap.put(207, 1471);
        byteToCharMap.put(208, 1472);
        byteToCharMap.put(209, 1473);
        byteToCharMap.put(210, 1474);
        byteToCharMap.put(211, 1475);
        byteToCharMap.put(212, 1520);
        byteToCharMap.put(213, 1521);
        byteToCharMap.put(214, 1522);
        byteToCharMap.put(215, 1523);
        byteToCharMap.put(216, 1524);
        // Bytes 217 to 223, then 251, 252 and 255, map onto one consecutive run of chars from
        // 63629 to 63638. Each of these chars is distinct from every other value in the table.
        byteToCharMap.put(217, 63629);
        byteToCharMap.put(218, 63630);
        byteToCharMap.put(219, 63631);
        byteToCharMap.put(220, 63632);
        byteToCharMap.put(221, 63633);
        byteToCharMap.put(222, 63634);
        byteToCharMap.put(223, 63635);
        // Bytes 224 to 250 form another run with char equal to byte plus 1264, so 224 gives 1488
        // and 250 gives 1514.
        byteToCharMap.put(224, 1488);
        byteToCharMap.put(225, 1489);
        byteToCharMap.put(226, 1490);
        byteToCharMap.put(227, 1491);
        byteToCharMap.put(228, 1492);
        byteToCharMap.put(229, 1493);
        byteToCharMap.put(230, 1494);
        byteToCharMap.put(231, 1495);
        byteToCharMap.put(232, 1496);
        byteToCharMap.put(233, 1497);
        byteToCharMap.put(234, 1498);
        byteToCharMap.put(235, 1499);
        byteToCharMap.put(236, 1500);
        byteToCharMap.put(237, 1501);
        byteToCharMap.put(238, 1502);
        byteToCharMap.put(239, 1503);
        byteToCharMap.put(240, 1504);
        byteToCharMap.put(241, 1505);
        byteToCharMap.put(242, 1506);
        byteToCharMap.put(243, 1507);
        byteToCharMap.put(244, 1508);
        byteToCharMap.put(245, 1509);
        byteToCharMap.put(246, 1510);
        byteToCharMap.put(247, 1511);
        byteToCharMap.put(248, 1512);
        byteToCharMap.put(249, 1513);
        byteToCharMap.put(250, 1514);
        byteToCharMap.put(251, 63636);
        byteToCharMap.put(252, 63637);
        byteToCharMap.put(253, 8206);
        byteToCharMap.put(254, 8207);
        byteToCharMap.put(255, 63638);

        // Inverts the decode table. No char value occurs twice in byteToCharMap, so no key is
        // overwritten, and each of the 256 chars encodes back to its own byte, for example 8364
        // back to 128.
        charToByteMap = new HashMap<Integer, Integer>();
        for(Map.Entry<Integer,Integer> e : byteToCharMap.entrySet()){
            charToByteMap.put(e.getValue(), e.getKey());
        }
    }

    public Cp1255Codec() {
        // The mapping itself lives in the static tables and does not depend on the 1255 passed
        // here.
        super(1255);
    }

    /**
     * Looks the char up in the reverse table first, so any char that decodes from some byte
     * round-trips exactly; only chars absent from the table reach the switch. The int value is
     * cast to byte, so 224 comes out as -32, which has the same bit pattern.
     */
    @Override
    protected final byte encodeChar(char ch) {
        if(charToByteMap.containsKey((int)ch))
            return (byte)charToByteMap.get((int)ch).intValue();

        // Unmapped chars: a few fallbacks, fullwidth ASCII forms to their ASCII bytes, else '?'
        switch(ch) {
            // These fallbacks are one-way because they land on bytes that decode to something
            // else: char 164 encodes to byte 164, but byte 164 decodes to 8362.
            case (char)164: return (byte)164;
            case (char)401: return (byte)70;
            // From 65281 to 65374 each case maps the char to itself minus 65248, for example 65313
            // to 65. 65311 has no case, but the default returns 63, the same byte the offset would
            // give.
            case (char)65281: return (byte)33;
            case (char)65282: return (byte)34;
            case (char)65283: return (byte)35;
            case (char)65284: return (byte)36;
            case (char)65285: return (byte)37;
            case (char)65286: return (byte)38;
            case (char)65287: return (byte)39;
            case (char)65288: return (byte)40;
            case (char)65289: return (byte)41;
            case (char)65290: return (byte)42;
            case (char)65291: return (byte)43;
            case (char)65292: return (byte)44;
            case (char)65293: return (byte)45;
            case (char)65294: return (byte)46;
            case (char)65295: return (byte)47;
            case (char)65296: return (byte)48;
            case (char)65297: return (byte)49;
            case (char)65298: return (byte)50;
            case (char)65299: return (byte)51;
            case (char)65300: return (byte)52;
            case (char)65301: return (byte)53;
            case (char)65302: return (byte)54;
            case (char)65303: return (byte)55;
            case (char)65304: return (byte)56;
            case (char)65305: return (byte)57;
            case (char)65306: return (byte)58;
            case (char)65307: return (byte)59;
            case (char)65308: return (byte)60;
            case (char)65309: return (byte)61;
            case (char)65310: return (byte)62;
            case (char)65312: return (byte)64;
            case (char)65313: return (byte)65;
            case (char)65314: return (byte)66;
            case (char)65315: return (byte)67;
            case (char)65316: return (byte)68;
            case (char)65317: return (byte)69;
            case (char)65318: return (byte)70;
            case (char)65319: return (byte)71;
            case (char)65320: return (byte)72;
            case (char)65321: return (byte)73;
            case (char)65322: return (byte)74;
            case (char)65323: return (byte)75;
            case (char)65324: return (byte)76;
            case (char)65325: return (byte)77;
            case (char)65326: return (byte)78;
            case (char)65327: return (byte)79;
            case (char)65328: return (byte)80;
            case (char)65329: return (byte)81;
            case (char)65330: return (byte)82;
            case (char)65331: return (byte)83;
            case (char)65332: return (byte)84;
            case (char)65333: return (byte)85;
            case (char)65334: return (byte)86;
            case (char)65335: return (byte)87;
            case (char)65336: return (byte)88;
            case (char)65337: return (byte)89;
            case (char)65338: return (byte)90;
            case (char)65339: return (byte)91;
            case (char)65340: return (byte)92;
            case (char)65341: return (byte)93;
            case (char)65342: return (byte)94;
            case (char)65343: return (byte)95;
            case (char)65344: return (byte)96;
            case (char)65345: return (byte)97;
            case (char)65346: return (byte)98;
            case (char)65347: return (byte)99;
            case (char)65348: return (byte)100;
            case (char)65349: return (byte)101;
            case (char)65350: return (byte)102;
            case (char)65351: return (byte)103;
            case (char)65352: return (byte)104;
            case (char)65353: return (byte)105;
            case (char)65354: return (byte)106;
            case (char)65355: return (byte)107;
            case (char)65356: return (byte)108;
            case (char)65357: return (byte)109;
            case (char)65358: return (byte)110;
            case (char)65359: return (byte)111;
            case (char)65360: return (byte)112;
            case (char)65361: return (byte)113;
            case (char)65362: return (byte)114;
            case (char)65363: return (byte)115;
            case (char)65364: return (byte)116;
            case (char)65365: return (byte)117;
            case (char)65366: return (byte)118;
            case (char)65367: return (byte)119;
            case (char)65368: return (byte)120;
            case (char)65369: return (byte)121;
            case (char)65370: return (byte)122;
            case (char)65371: return (byte)123;
            case (char)65372: return (byte)124;
            case (char)65373: return (byte)125;
            case (char)65374: return (byte)126;
            // Any other char without a table entry or a case, such as 1000, becomes byte 63. Byte
            // 63 also decodes to 63, so a substituted char cannot be told apart from a real 63 in
            // the output.
            default: return 63;
        }
    }

    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xff turns the signed byte into 0 to 255, so byte -32 becomes key 224 and
        // decodes to 1488. Without the mask, negative bytes would find no key and intValue would
        // throw on null. Every value in the table is below 65536, so the char cast loses nothing.
        return (char)byteToCharMap.get(b & 0x00ff).intValue();
    }

}
