/*
 * Converts between single bytes and chars for code page 20871 through one fixed 256-entry table.
 * The static initializer fills decodeMap with a char for every byte value, then inverts it into
 * encodeMap. Both tables therefore exist before any instance is created, and all instances share
 * them. SingleByteEncoding drives the work, calling encodeChar once per char and decodeByte once
 * per byte. A char missing from encodeMap falls back to a switch of extra chars that reuse bytes
 * already in the table, or to the default byte 111.
 */
package app.codec.singlebyte;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies only the per-char and per-byte conversions; all bounds checks and loops live in
 * SingleByteEncoding.
 */
public class FullwidthSingleByteEncoding extends SingleByteEncoding {
    /**
     * Maps a byte value (0..255, as an int) to a char code; decodeByte reads it after masking the
     * signed byte.
     */
    private static HashMap<Integer, Integer> decodeMap = new HashMap<Integer, Integer>();
    /**
     * Maps a char code to a byte value and is built only by inverting decodeMap; it holds values
     * 0..255, which encodeChar narrows to byte.
     */
    private static HashMap<Integer, Integer> encodeMap = new HashMap<Integer, Integer>();

    /**
     * Has no per-instance state, so every instance behaves the same and passes 20871 to CodePage
     * unchanged.
     */
    public FullwidthSingleByteEncoding()
    {
        super(20871);
    }

    static {
        // Every byte from 0 to 255 gets exactly one entry, in order, so decodeMap.get never
        // returns null for a masked byte. Removing an entry would make decodeByte throw a
        // NullPointerException when it unboxes the result.
        decodeMap.put(0, 0);
        decodeMap.put(1, 1);
        decodeMap.put(2, 2);
        decodeMap.put(3, 3);
        // Byte 4 decodes to char 156, and encodeMap later sends char 156 back to byte 4; every
        // entry in this table works in both directions this way.
        decodeMap.put(4, 156);
        decodeMap.put(5, 9);
        decodeMap.put(6, 134);
        decodeMap.put(7, 127);
        decodeMap.put(8, 151);
        decodeMap.put(9, 141);
        decodeMap.put(10, 142);
        decodeMap.put(11, 11);
        decodeMap.put(12, 12);
        decodeMap.put(13, 13);
        decodeMap.put(14, 14);
        decodeMap.put(15, 15);
        decodeMap.put(16, 16);
        decodeMap.put(17, 17);
        decodeMap.put(18, 18);
        decodeMap.put(19, 19);
        decodeMap.put(20, 157);
        decodeMap.put(21, 133);
        decodeMap.put(22, 8);
        decodeMap.put(23, 135);
        decodeMap.put(24, 24);
        decodeMap.put(25, 25);
        decodeMap.put(26, 146);
        decodeMap.put(27, 143);
        decodeMap.put(28, 28);
        decodeMap.put(29, 29);
        decodeMap.put(30, 30);
        decodeMap.put(31, 31);
        decodeMap.put(32, 128);
        decodeMap.put(33, 129);
        decodeMap.put(34, 130);
        decodeMap.put(35, 131);
        decodeMap.put(36, 132);
        decodeMap.put(37, 10);
        decodeMap.put(38, 23);
        decodeMap.put(39, 27);
        decodeMap.put(40, 136);
        decodeMap.put(41, 137);
        decodeMap.put(42, 138);
        decodeMap.put(43, 139);
        decodeMap.put(44, 140);
        decodeMap.put(45, 5);
        decodeMap.put(46, 6);
        decodeMap.put(47, 7);
        decodeMap.put(48, 144);
        decodeMap.put(49, 145);
        decodeMap.put(50, 22);
        decodeMap.put(51, 147);
        decodeMap.put(52, 148);
        decodeMap.put(53, 149);
        decodeMap.put(54, 150);
        decodeMap.put(55, 4);
        decodeMap.put(56, 152);
        decodeMap.put(57, 153);
        decodeMap.put(58, 154);
        decodeMap.put(59, 155);
        decodeMap.put(60, 20);
        decodeMap.put(61, 21);
        decodeMap.put(62, 158);
        decodeMap.put(63, 26);
        decodeMap.put(64, 32);
        decodeMap.put(65, 160);
        decodeMap.put(66, 226);
        decodeMap.put(67, 228);
        decodeMap.put(68, 224);
        decodeMap.put(69, 225);
        decodeMap.put(70, 227);
        decodeMap.put(71, 229);
        decodeMap.put(72, 231);
        decodeMap.put(73, 241);
        decodeMap.put(74, 222);
        decodeMap.put(75, 46);
        decodeMap.put(76, 60);
        decodeMap.put(77, 40);
        decodeMap.put(78, 43);
        decodeMap.put(79, 33);
        decodeMap.put(80, 38);
        decodeMap.put(81, 233);
        decodeMap.put(82, 234);
        decodeMap.put(83, 235);
        decodeMap.put(84, 232);
        decodeMap.put(85, 237);
        decodeMap.put(86, 238);
        decodeMap.put(87, 239);
        decodeMap.put(88, 236);
        decodeMap.put(89, 223);
        decodeMap.put(90, 198);
        decodeMap.put(91, 36);
        decodeMap.put(92, 42);
        decodeMap.put(93, 41);
        decodeMap.put(94, 59);
        decodeMap.put(95, 214);
        decodeMap.put(96, 45);
        decodeMap.put(97, 47);
        decodeMap.put(98, 194);
        decodeMap.put(99, 196);
        decodeMap.put(100, 192);
        decodeMap.put(101, 193);
        decodeMap.put(102, 195);
        decodeMap.put(103, 197);
        decodeMap.put(104, 199);
        decodeMap.put(105, 209);
        decodeMap.put(106, 166);
        decodeMap.put(107, 44);
        decodeMap.put(108, 37);
        decodeMap.put(109, 95);
        decodeMap.put(110, 62);
        decodeMap.put(111, 63);
        decodeMap.put(112, 248);
        decodeMap.put(113, 201);
        decodeMap.put(114, 202);
        decodeMap.put(115, 203);
        decodeMap.put(116, 200);
        decodeMap.put(117, 205);
        decodeMap.put(118, 206);
        decodeMap.put(119, 207);
        decodeMap.put(120, 204);
        decodeMap.put(121, 240);
        decodeMap.put(122, 58);
        decodeMap.put(123, 35);
        decodeMap.put(124, 208);
        decodeMap.put(125, 39);
        decodeMap.put(126, 61);
        decodeMap.put(127, 34);
        decodeMap.put(128, 216);
        // Bytes 129..137, 145..153 and 162..169 map to the consecutive char runs 97..105, 106..114
        // and 115..122. The switch in encodeChar returns these same byte runs for chars
        // 65345..65370.
        decodeMap.put(129, 97);
        decodeMap.put(130, 98);
        decodeMap.put(131, 99);
        decodeMap.put(132, 100);
        decodeMap.put(133, 101);
        decodeMap.put(134, 102);
        decodeMap.put(135, 103);
        decodeMap.put(136, 104);
        decodeMap.put(137, 105);
        decodeMap.put(138, 171);
        decodeMap.put(139, 187);
        decodeMap.put(140, 96);
        decodeMap.put(141, 253);
        decodeMap.put(142, 123);
        decodeMap.put(143, 177);
        decodeMap.put(144, 176);
        decodeMap.put(145, 106);
        decodeMap.put(146, 107);
        decodeMap.put(147, 108);
        decodeMap.put(148, 109);
        decodeMap.put(149, 110);
        decodeMap.put(150, 111);
        decodeMap.put(151, 112);
        decodeMap.put(152, 113);
        decodeMap.put(153, 114);
        decodeMap.put(154, 170);
        decodeMap.put(155, 186);
        decodeMap.put(156, 125);
        decodeMap.put(157, 184);
        decodeMap.put(158, 93);
        decodeMap.put(159, 164);
        decodeMap.put(160, 181);
        decodeMap.put(161, 246);
        decodeMap.put(162, 115);
        decodeMap.put(163, 116);
        decodeMap.put(164, 117);
        decodeMap.put(165, 118);
        decodeMap.put(166, 119);
        decodeMap.put(167, 120);
        decodeMap.put(168, 121);
        decodeMap.put(169, 122);
        decodeMap.put(170, 161);
        decodeMap.put(171, 191);
        decodeMap.put(172, 64);
        decodeMap.put(173, 221);
        decodeMap.put(174, 91);
        decodeMap.put(175, 174);
        decodeMap.put(176, 162);
        decodeMap.put(177, 163);
        decodeMap.put(178, 165);
        decodeMap.put(179, 183);
        decodeMap.put(180, 169);
        decodeMap.put(181, 167);
        decodeMap.put(182, 182);
        decodeMap.put(183, 188);
        decodeMap.put(184, 189);
        decodeMap.put(185, 190);
        decodeMap.put(186, 172);
        decodeMap.put(187, 124);
        decodeMap.put(188, 175);
        decodeMap.put(189, 168);
        decodeMap.put(190, 92);
        decodeMap.put(191, 215);
        decodeMap.put(192, 254);
        // Likewise, bytes 193..201, 209..217 and 226..233 map to chars 65..73, 74..82 and 83..90,
        // matching the switch returns for chars 65313..65338.
        decodeMap.put(193, 65);
        decodeMap.put(194, 66);
        decodeMap.put(195, 67);
        decodeMap.put(196, 68);
        decodeMap.put(197, 69);
        decodeMap.put(198, 70);
        decodeMap.put(199, 71);
        decodeMap.put(200, 72);
        decodeMap.put(201, 73);
        decodeMap.put(202, 173);
        decodeMap.put(203, 244);
        decodeMap.put(204, 126);
        decodeMap.put(205, 242);
        decodeMap.put(206, 243);
        decodeMap.put(207, 245);
        decodeMap.put(208, 230);
        decodeMap.put(209, 74);
        decodeMap.put(210, 75);
        decodeMap.put(211, 76);
        decodeMap.put(212, 77);
        decodeMap.put(213, 78);
        decodeMap.put(214, 79);
        decodeMap.put(215, 80);
        decodeMap.put(216, 81);
        decodeMap.put(217, 82);
        decodeMap.put(218, 185);
        decodeMap.put(219, 251);
        decodeMap.put(220, 252);
        decodeMap.put(221, 249);
        decodeMap.put(222, 250);
        decodeMap.put(223, 255);
        decodeMap.put(224, 180);
        decodeMap.put(225, 247);
        decodeMap.put(226, 83);
        decodeMap.put(227, 84);
        decodeMap.put(228, 85);
        decodeMap.put(229, 86);
        decodeMap.put(230, 87);
        decodeMap.put(231, 88);
        decodeMap.put(232, 89);
        decodeMap.put(233, 90);
        decodeMap.put(234, 178);
        decodeMap.put(235, 212);
        decodeMap.put(236, 94);
        decodeMap.put(237, 210);
        decodeMap.put(238, 211);
        decodeMap.put(239, 213);
        // Bytes 240..249 map to chars 48..57. The switch returns 240..249 for chars 65296..65305,
        // so those chars decode as 48..57.
        decodeMap.put(240, 48);
        decodeMap.put(241, 49);
        decodeMap.put(242, 50);
        decodeMap.put(243, 51);
        decodeMap.put(244, 52);
        decodeMap.put(245, 53);
        decodeMap.put(246, 54);
        decodeMap.put(247, 55);
        decodeMap.put(248, 56);
        decodeMap.put(249, 57);
        decodeMap.put(250, 179);
        decodeMap.put(251, 219);
        decodeMap.put(252, 220);
        decodeMap.put(253, 217);
        decodeMap.put(254, 218);
        decodeMap.put(255, 159);
        // Runs after every put, turning each byte-to-char pair into a char-to-byte pair. The
        // inversion is exact only while no char appears twice as a value; a repeated char would
        // keep whichever byte the HashMap iteration reaches last.
        for (Map.Entry<Integer, Integer> pair : decodeMap.entrySet()) {
            encodeMap.put(pair.getValue(), pair.getKey());
        }
    }

    /**
     * Looks the char up in encodeMap first, so the switch is reached only for chars the table
     * cannot produce on decode.
     */
    @Override
    protected final byte encodeChar(char character) {

        // The char is widened to int because the map keys are Integer; a boxed Character key would
        // never match.
        if (encodeMap.containsKey((int)character)) {
            // byteValue keeps the low 8 bits, so a stored 240 becomes the byte -16, which
            // decodeByte masks back to 240.
            return encodeMap.get((int)character).byteValue();
        }

        // Overline and fullwidth forms map to the bytes of their plain counterparts;
        // anything else becomes the byte for '?'
        switch (character) {
            // Each switch result is a byte whose decoded char differs from the input. For example,
            // 65281 encodes to 79, and decodeMap.get(79) is 33, so encoding then decoding does not
            // give back the original char.
            case 65281:return 79;
            case 65282:return 127;
            case 65283:return 123;
            case 65284:return 91;
            case 65285:return 108;
            // Char 8254 encodes to 188, which decodes to 175.
            case 8254:return (byte) 188;
            case 65286:return 80;
            case 65287:return 125;
            case 65288:return 77;
            case 65289:return 93;
            case 65290:return 92;
            case 65291:return 78;
            case 65292:return 107;
            case 65293:return 96;
            case 65294:return 75;
            case 65295:return 97;
            // Results above 127 need the (byte) cast because a byte holds only -128 to 127; the
            // bits stay the same, so 240 is stored as -16.
            case 65296:return (byte) 240;
            case 65297:return (byte) 241;
            case 65298:return (byte) 242;
            case 65299:return (byte) 243;
            case 65300:return (byte) 244;
            case 65301:return (byte) 245;
            case 65302:return (byte) 246;
            case 65303:return (byte) 247;
            case 65304:return (byte) 248;
            case 65305:return (byte) 249;
            case 65306:return 122;
            case 65307:return 94;
            case 65308:return 76;
            case 65309:return 126;
            case 65310:return 110;
            // Char 65311 has no case between 65310 and 65312, so it falls through to the default.
            case 65312:return (byte) 172;
            case 65313:return (byte) 193;
            case 65314:return (byte) 194;
            case 65315:return (byte) 195;
            case 65316:return (byte) 196;
            case 65317:return (byte) 197;
            case 65318:return (byte) 198;
            case 65319:return (byte) 199;
            case 65320:return (byte) 200;
            case 65321:return (byte) 201;
            case 65322:return (byte) 209;
            case 65323:return (byte) 210;
            case 65324:return (byte) 211;
            case 65325:return (byte) 212;
            case 65326:return (byte) 213;
            case 65327:return (byte) 214;
            case 65328:return (byte) 215;
            case 65329:return (byte) 216;
            case 65330:return (byte) 217;
            case 65331:return (byte) 226;
            case 65332:return (byte) 227;
            case 65333:return (byte) 228;
            case 65334:return (byte) 229;
            case 65335:return (byte) 230;
            case 65336:return (byte) 231;
            case 65337:return (byte) 232;
            case 65338:return (byte) 233;
            case 65339:return (byte) 174;
            case 65340:return (byte) 190;
            case 65341:return (byte) 158;
            case 65342:return (byte) 236;
            case 65343:return 109;
            case 65344:return (byte) 140;
            case 65345:return (byte) 129;
            case 65346:return (byte) 130;
            case 65347:return (byte) 131;
            case 65348:return (byte) 132;
            case 65349:return (byte) 133;
            case 65350:return (byte) 134;
            case 65351:return (byte) 135;
            case 65352:return (byte) 136;
            case 65353:return (byte) 137;
            case 65354:return (byte) 145;
            case 65355:return (byte) 146;
            case 65356:return (byte) 147;
            case 65357:return (byte) 148;
            case 65358:return (byte) 149;
            case 65359:return (byte) 150;
            case 65360:return (byte) 151;
            case 65361:return (byte) 152;
            case 65362:return (byte) 153;
            case 65363:return (byte) 162;
            case 65364:return (byte) 163;
            case 65365:return (byte) 164;
            case 65366:return (byte) 165;
            case 65367:return (byte) 166;
            case 65368:return (byte) 167;
            case 65369:return (byte) 168;
            case 65370:return (byte) 169;
            case 65371:return (byte) 142;
            case 65372:return (byte) 187;
            case 65373:return (byte) 156;
            case 65374:return (byte) 204;
            // Byte 111 decodes to char 63, so any unmatched char, such as 65311 or any char above
            // 65374, comes back from a round trip as 63.
            default:
                return 111;
        }
    }

    /**
     * Masks with 255 to turn the signed byte into 0..255 before the lookup, so byte -16 becomes
     * 240 and yields char 48. The lookup cannot miss for any byte because all 256 keys are
     * present.
     */
    @Override
    protected final char decodeByte(byte source) {
        return (char)decodeMap.get(source & 255).intValue();
    }
}
