/*
 * Converts between chars and single bytes through two static tables that are filled once, when the
 * class loads. The byte-to-char table has an entry for every byte from 0 through 255. The
 * char-to-byte table is built from it as its exact inverse at the end of the same static block.
 * decodeByte reads the first table and encodeChar reads the second, so the two always agree for
 * every char the table lists. Chars that are not listed encode to 63, the byte for '?', and the
 * decode side cannot tell that byte apart from a real '?'.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class SingleByteCharset extends AbstractSingleByteCodec {

    /**
     * Byte-to-char table keyed by the unsigned byte value 0..255. It is static, so every instance
     * shares it, and it is written only in the static block below.
     */
    private static HashMap<Integer,Integer> getColorStops = new HashMap<Integer,Integer>();

    /**
     * Char-to-byte table keyed by the char's code. It holds exactly the pairs of getColorStops
     * turned around, so its keys are the table's char values and its values run from 0 to 255.
     */
    private static HashMap<Integer,Integer> readSize = new HashMap<Integer,Integer>();

    /**
     * The tables need no per-instance setup, so the constructor only passes 29001 to the
     * superclass.
     */
    public SingleByteCharset() {
        super(29001);
    }

    /**
     * Looks up the char widened to an int key. For example, 'A' finds 65 and returns byte 65. Char
     * 199 maps back to byte 128, and byteValue narrows 128 to the signed byte -128.
     */
    @Override
    protected final byte encodeChar(char unicodeChar) {
        byte encodedByte;
        // The containsKey guard keeps get from returning null for unlisted chars such as 8364,
        // which would fail on unboxing; those chars fall back to 63 instead.
        if (readSize.containsKey((int)unicodeChar)) {
            // Integer.byteValue keeps only the low 8 bits, which loses nothing here because every
            // stored value lies in 0..255.
            encodedByte = readSize.get((int)unicodeChar).byteValue();
        } else
            encodedByte = 63; // '?'
        return encodedByte;
    }

    /**
     * Masks with 0xff so that negative bytes become 128..255 before the lookup: byte -1 becomes
     * 255 and decodes to char 63743, and byte 65 decodes to 'A'. Every key from 0 to 255 is
     * filled, so get never returns null and the unboxing cannot fail.
     */
    @Override
    protected final char decodeByte(byte encodedByte) {
        return (char) getColorStops.get(encodedByte & 0xff).intValue();
    }

    static {
        // Bytes 1 through 31 map to chars above 127 rather than to their own values; only byte 0
        // keeps its own value in this range.
        getColorStops.put(0, 0); // '\0'
        getColorStops.put(1, 902);
        getColorStops.put(2, 904);
        getColorStops.put(3, 905);
        getColorStops.put(4, 906);
        getColorStops.put(5, 908);
        getColorStops.put(6, 910);
        getColorStops.put(7, 176);
        getColorStops.put(8, 9688);
        getColorStops.put(9, 9675);
        getColorStops.put(10, 9689);
        getColorStops.put(11, 9794);
        getColorStops.put(12, 9792);
        getColorStops.put(13, 9834);
        getColorStops.put(14, 9836);
        getColorStops.put(15, 9788);
        getColorStops.put(16, 9654);
        getColorStops.put(17, 9664);
        getColorStops.put(18, 8597);
        getColorStops.put(19, 8252);
        getColorStops.put(20, 182);
        getColorStops.put(21, 167);
        getColorStops.put(22, 163);
        getColorStops.put(23, 911);
        getColorStops.put(24, 8593);
        getColorStops.put(25, 8595);
        getColorStops.put(26, 8594);
        getColorStops.put(27, 8592);
        getColorStops.put(28, 203);
        getColorStops.put(29, 8596);
        getColorStops.put(30, 9650);
        getColorStops.put(31, 9660);
        // Bytes 32 through 127 map to the char with the same code, so plain ASCII text passes
        // through both directions unchanged.
        getColorStops.put(32, 32); // ' '
        getColorStops.put(33, 33); // '!'
        getColorStops.put(34, 34); // '"'
        getColorStops.put(35, 35); // '#'
        getColorStops.put(36, 36); // '$'
        getColorStops.put(37, 37); // '%'
        getColorStops.put(38, 38); // '&'
        getColorStops.put(39, 39); // '\''
        getColorStops.put(40, 40); // '('
        getColorStops.put(41, 41); // ')'
        getColorStops.put(42, 42); // '*'
        getColorStops.put(43, 43); // '+'
        getColorStops.put(44, 44); // ','
        getColorStops.put(45, 45); // '-'
        getColorStops.put(46, 46); // '.'
        getColorStops.put(47, 47); // '/'
        getColorStops.put(48, 48); // '0'
        getColorStops.put(49, 49); // '1'
        getColorStops.put(50, 50); // '2'
        getColorStops.put(51, 51); // '3'
        getColorStops.put(52, 52); // '4'
        getColorStops.put(53, 53); // '5'
        getColorStops.put(54, 54); // '6'
        getColorStops.put(55, 55); // '7'
        getColorStops.put(56, 56); // '8'
        getColorStops.put(57, 57); // '9'
        getColorStops.put(58, 58); // ':'
        getColorStops.put(59, 59); // ';'
        getColorStops.put(60, 60); // '<'
        getColorStops.put(61, 61); // '='
        getColorStops.put(62, 62); // '>'
        getColorStops.put(63, 63); // '?'
        getColorStops.put(64, 64); // '@'
        getColorStops.put(65, 65); // 'A'
        getColorStops.put(66, 66); // 'B'
        getColorStops.put(67, 67); // 'C'
        getColorStops.put(68, 68); // 'D'
        getColorStops.put(69, 69); // 'E'
        getColorStops.put(70, 70); // 'F'
        getColorStops.put(71, 71); // 'G'
        getColorStops.put(72, 72); // 'H'
        getColorStops.put(73, 73); // 'I'
        getColorStops.put(74, 74); // 'J'
        getColorStops.put(75, 75); // 'K'
        getColorStops.put(76, 76); // 'L'
        getColorStops.put(77, 77); // 'M'
        getColorStops.put(78, 78); // 'N'
        getColorStops.put(79, 79); // 'O'
        getColorStops.put(80, 80); // 'P'
        getColorStops.put(81, 81); // 'Q'
        getColorStops.put(82, 82); // 'R'
        getColorStops.put(83, 83); // 'S'
        getColorStops.put(84, 84); // 'T'
        getColorStops.put(85, 85); // 'U'
        getColorStops.put(86, 86); // 'V'
        getColorStops.put(87, 87); // 'W'
        getColorStops.put(88, 88); // 'X'
        getColorStops.put(89, 89); // 'Y'
        getColorStops.put(90, 90); // 'Z'
        getColorStops.put(91, 91); // '['
        getColorStops.put(92, 92); // '\\'
        getColorStops.put(93, 93); // ']'
        getColorStops.put(94, 94); // '^'
        getColorStops.put(95, 95); // '_'
        getColorStops.put(96, 96); // '`'
        getColorStops.put(97, 97); // 'a'
        getColorStops.put(98, 98); // 'b'
        getColorStops.put(99, 99); // 'c'
        getColorStops.put(100, 100); // 'd'
        getColorStops.put(101, 101); // 'e'
        getColorStops.put(102, 102); // 'f'
        getColorStops.put(103, 103); // 'g'
        getColorStops.put(104, 104); // 'h'
        getColorStops.put(105, 105); // 'i'
        getColorStops.put(106, 106); // 'j'
        getColorStops.put(107, 107); // 'k'
        getColorStops.put(108, 108); // 'l'
        getColorStops.put(109, 109); // 'm'
        getColorStops.put(110, 110); // 'n'
        getColorStops.put(111, 111); // 'o'
        getColorStops.put(112, 112); // 'p'
        getColorStops.put(113, 113); // 'q'
        getColorStops.put(114, 114); // 'r'
        getColorStops.put(115, 115); // 's'
        getColorStops.put(116, 116); // 't'
        getColorStops.put(117, 117); // 'u'
        getColorStops.put(118, 118); // 'v'
        getColorStops.put(119, 119); // 'w'
        getColorStops.put(120, 120); // 'x'
        getColorStops.put(121, 121); // 'y'
        getColorStops.put(122, 122); // 'z'
        getColorStops.put(123, 123); // '{'
        getColorStops.put(124, 124); // '|'
        getColorStops.put(125, 125); // '}'
        getColorStops.put(126, 126); // '~'
        getColorStops.put(127, 127);
        // Bytes 128 through 254 all map to chars above 127, so no upper byte ever decodes to an
        // ASCII char and the ASCII range stays one-to-one.
        getColorStops.put(128, 199);
        getColorStops.put(129, 252);
        getColorStops.put(130, 233);
        getColorStops.put(131, 226);
        getColorStops.put(132, 228);
        getColorStops.put(133, 224);
        getColorStops.put(134, 229);
        getColorStops.put(135, 231);
        getColorStops.put(136, 234);
        getColorStops.put(137, 235);
        getColorStops.put(138, 232);
        getColorStops.put(139, 239);
        getColorStops.put(140, 238);
        getColorStops.put(141, 236);
        getColorStops.put(142, 196);
        getColorStops.put(143, 197);
        getColorStops.put(144, 201);
        getColorStops.put(145, 230);
        getColorStops.put(146, 198);
        getColorStops.put(147, 244);
        getColorStops.put(148, 246);
        getColorStops.put(149, 242);
        getColorStops.put(150, 251);
        getColorStops.put(151, 249);
        getColorStops.put(152, 913);
        getColorStops.put(153, 214);
        getColorStops.put(154, 220);
        getColorStops.put(155, 248);
        getColorStops.put(156, 945);
        getColorStops.put(157, 216);
        getColorStops.put(158, 940);
        getColorStops.put(159, 914);
        getColorStops.put(160, 225);
        getColorStops.put(161, 237);
        getColorStops.put(162, 243);
        getColorStops.put(163, 250);
        getColorStops.put(164, 241);
        getColorStops.put(165, 209);
        getColorStops.put(166, 946);
        getColorStops.put(167, 915);
        getColorStops.put(168, 947);
        getColorStops.put(169, 916);
        getColorStops.put(170, 948);
        getColorStops.put(171, 917);
        getColorStops.put(172, 949);
        getColorStops.put(173, 941);
        getColorStops.put(174, 918);
        getColorStops.put(175, 950);
        getColorStops.put(176, 919);
        getColorStops.put(177, 951);
        getColorStops.put(178, 942);
        getColorStops.put(179, 9474);
        getColorStops.put(180, 170);
        getColorStops.put(181, 193);
        getColorStops.put(182, 194);
        getColorStops.put(183, 192);
        getColorStops.put(184, 920);
        getColorStops.put(185, 952);
        getColorStops.put(186, 9553);
        getColorStops.put(187, 9559);
        getColorStops.put(188, 9565);
        getColorStops.put(189, 921);
        getColorStops.put(190, 938);
        getColorStops.put(191, 9488);
        getColorStops.put(192, 9492);
        getColorStops.put(193, 186);
        getColorStops.put(194, 161);
        getColorStops.put(195, 191);
        getColorStops.put(196, 9472);
        getColorStops.put(197, 900);
        getColorStops.put(198, 227);
        getColorStops.put(199, 195);
        getColorStops.put(200, 9562);
        getColorStops.put(201, 9556);
        getColorStops.put(202, 953);
        getColorStops.put(203, 943);
        getColorStops.put(204, 970);
        getColorStops.put(205, 9552);
        getColorStops.put(206, 912);
        getColorStops.put(207, 922);
        getColorStops.put(208, 954);
        getColorStops.put(209, 923);
        getColorStops.put(210, 202);
        getColorStops.put(211, 955);
        getColorStops.put(212, 924);
        getColorStops.put(213, 956);
        getColorStops.put(214, 205);
        getColorStops.put(215, 925);
        getColorStops.put(216, 957);
        getColorStops.put(217, 9496);
        getColorStops.put(218, 9484);
        getColorStops.put(219, 926);
        getColorStops.put(220, 958);
        getColorStops.put(221, 927);
        getColorStops.put(222, 959);
        getColorStops.put(223, 972);
        getColorStops.put(224, 211);
        getColorStops.put(225, 223);
        getColorStops.put(226, 212);
        getColorStops.put(227, 928);
        getColorStops.put(228, 245);
        getColorStops.put(229, 213);
        getColorStops.put(230, 960);
        getColorStops.put(231, 929);
        getColorStops.put(232, 961);
        getColorStops.put(233, 218);
        getColorStops.put(234, 931);
        getColorStops.put(235, 962);
        getColorStops.put(236, 963);
        getColorStops.put(237, 932);
        getColorStops.put(238, 964);
        getColorStops.put(239, 933);
        getColorStops.put(240, 939);
        getColorStops.put(241, 965);
        getColorStops.put(242, 973);
        getColorStops.put(243, 971);
        getColorStops.put(244, 944);
        getColorStops.put(245, 934);
        getColorStops.put(246, 966);
        getColorStops.put(247, 935);
        getColorStops.put(248, 967);
        getColorStops.put(249, 936);
        getColorStops.put(250, 903);
        getColorStops.put(251, 968);
        getColorStops.put(252, 937);
        getColorStops.put(253, 969);
        getColorStops.put(254, 974);
        // Byte 255 decodes to 63743, the largest value in the table, and encodeChar(63743) returns
        // the byteValue of 255, which is -1.
        getColorStops.put(255, 63743);
        // Building the inverse must stay the last step, after every put. Entries added after it
        // would be missing from readSize, and those chars would encode as 63. If two bytes were
        // ever given the same char, readSize would keep whichever one the HashMap iteration visits
        // last.
        for (Map.Entry<Integer, Integer> enc : getColorStops.entrySet())
            readSize.put(enc.getValue(), enc.getKey());
    }
}
