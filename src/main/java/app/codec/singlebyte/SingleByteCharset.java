/*
 * Maps each byte value 0 to 255 to one character code and back, and supplies the per-character
 * encodeChar and decodeByte overrides of SingleByteEncoding. Both lookup tables are static and
 * filled once when the class is initialized. Every instance shares them, and after that they are
 * only read. The static block fills the forward table byte by byte and only then builds the
 * reverse table from it, so the reverse table must always be built last. A character with no entry
 * in the reverse table is encoded as a fallback byte and raises no error.
 */
package app.codec.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class SingleByteCharset extends SingleByteEncoding {
    /**
     * Forward table keyed by the unsigned byte value 0 to 255, with a character code as the value.
     * Every key in that range is present, which is what lets decodeByte unbox the lookup without a
     * null check.
     */
    private static HashMap<Integer, Integer> decodeMap = new HashMap<>();
    /**
     * Reverse table keyed by character code and derived entirely from decodeMap in the static
     * block. It has no entries of its own, so any change to the mapping belongs in decodeMap only.
     */
    private static HashMap<Integer, Integer> encodeMap = new HashMap<>();

    static {
        // Bytes 0 to 127 map to the identical code. For example, byte 65 decodes to code 65, and
        // code 65 encodes back to byte 65.
        decodeMap.put(0, 0);
        decodeMap.put(1, 1);
        decodeMap.put(2, 2);
        decodeMap.put(3, 3);
        decodeMap.put(4, 4);
        decodeMap.put(5, 5);
        decodeMap.put(6, 6);
        decodeMap.put(7, 7);
        decodeMap.put(8, 8);
        decodeMap.put(9, 9);
        decodeMap.put(10, 10);
        decodeMap.put(11, 11);
        decodeMap.put(12, 12);
        decodeMap.put(13, 13);
        decodeMap.put(14, 14);
        decodeMap.put(15, 15);
        decodeMap.put(16, 16);
        decodeMap.put(17, 17);
        decodeMap.put(18, 18);
        decodeMap.put(19, 19);
        decodeMap.put(20, 20);
        decodeMap.put(21, 21);
        decodeMap.put(22, 22);
        decodeMap.put(23, 23);
        decodeMap.put(24, 24);
        decodeMap.put(25, 25);
        decodeMap.put(26, 26);
        decodeMap.put(27, 27);
        decodeMap.put(28, 28);
        decodeMap.put(29, 29);
        decodeMap.put(30, 30);
        decodeMap.put(31, 31);
        decodeMap.put(32, 32);
        decodeMap.put(33, 33);
        decodeMap.put(34, 34);
        decodeMap.put(35, 35);
        decodeMap.put(36, 36);
        decodeMap.put(37, 37);
        decodeMap.put(38, 38);
        decodeMap.put(39, 39);
        decodeMap.put(40, 40);
        decodeMap.put(41, 41);
        decodeMap.put(42, 42);
        decodeMap.put(43, 43);
        decodeMap.put(44, 44);
        decodeMap.put(45, 45);
        decodeMap.put(46, 46);
        decodeMap.put(47, 47);
        decodeMap.put(48, 48);
        decodeMap.put(49, 49);
        decodeMap.put(50, 50);
        decodeMap.put(51, 51);
        decodeMap.put(52, 52);
        decodeMap.put(53, 53);
        decodeMap.put(54, 54);
        decodeMap.put(55, 55);
        decodeMap.put(56, 56);
        decodeMap.put(57, 57);
        decodeMap.put(58, 58);
        decodeMap.put(59, 59);
        decodeMap.put(60, 60);
        decodeMap.put(61, 61);
        decodeMap.put(62, 62);
        decodeMap.put(63, 63);
        decodeMap.put(64, 64);
        decodeMap.put(65, 65);
        decodeMap.put(66, 66);
        decodeMap.put(67, 67);
        decodeMap.put(68, 68);
        decodeMap.put(69, 69);
        decodeMap.put(70, 70);
        decodeMap.put(71, 71);
        decodeMap.put(72, 72);
        decodeMap.put(73, 73);
        decodeMap.put(74, 74);
        decodeMap.put(75, 75);
        decodeMap.put(76, 76);
        decodeMap.put(77, 77);
        decodeMap.put(78, 78);
        decodeMap.put(79, 79);
        decodeMap.put(80, 80);
        decodeMap.put(81, 81);
        decodeMap.put(82, 82);
        decodeMap.put(83, 83);
        decodeMap.put(84, 84);
        decodeMap.put(85, 85);
        decodeMap.put(86, 86);
        decodeMap.put(87, 87);
        decodeMap.put(88, 88);
        decodeMap.put(89, 89);
        decodeMap.put(90, 90);
        decodeMap.put(91, 91);
        decodeMap.put(92, 92);
        decodeMap.put(93, 93);
        decodeMap.put(94, 94);
        decodeMap.put(95, 95);
        decodeMap.put(96, 96);
        decodeMap.put(97, 97);
        decodeMap.put(98, 98);
        decodeMap.put(99, 99);
        decodeMap.put(100, 100);
        decodeMap.put(101, 101);
        decodeMap.put(102, 102);
        decodeMap.put(103, 103);
        decodeMap.put(104, 104);
        decodeMap.put(105, 105);
        decodeMap.put(106, 106);
        decodeMap.put(107, 107);
        decodeMap.put(108, 108);
        decodeMap.put(109, 109);
        decodeMap.put(110, 110);
        decodeMap.put(111, 111);
        decodeMap.put(112, 112);
        decodeMap.put(113, 113);
        decodeMap.put(114, 114);
        decodeMap.put(115, 115);
        decodeMap.put(116, 116);
        decodeMap.put(117, 117);
        decodeMap.put(118, 118);
        decodeMap.put(119, 119);
        decodeMap.put(120, 120);
        decodeMap.put(121, 121);
        decodeMap.put(122, 122);
        decodeMap.put(123, 123);
        decodeMap.put(124, 124);
        decodeMap.put(125, 125);
        decodeMap.put(126, 126);
        decodeMap.put(127, 127);
        // From 128 upward the codes no longer equal the byte: byte 128 decodes to 196. Several
        // entries, such as byte 147, go to codes above 255, and these still fit in a Java char
        // because the largest value here, 63648, is below 65536.
        decodeMap.put(128, 196);
        decodeMap.put(129, 185);
        decodeMap.put(130, 178);
        decodeMap.put(131, 201);
        decodeMap.put(132, 179);
        decodeMap.put(133, 214);
        decodeMap.put(134, 220);
        decodeMap.put(135, 901);
        decodeMap.put(136, 224);
        decodeMap.put(137, 226);
        decodeMap.put(138, 228);
        decodeMap.put(139, 900);
        decodeMap.put(140, 168);
        decodeMap.put(141, 231);
        decodeMap.put(142, 233);
        decodeMap.put(143, 232);
        decodeMap.put(144, 234);
        decodeMap.put(145, 235);
        decodeMap.put(146, 163);
        decodeMap.put(147, 8482);
        decodeMap.put(148, 238);
        decodeMap.put(149, 239);
        decodeMap.put(150, 8226);
        decodeMap.put(151, 189);
        decodeMap.put(152, 8240);
        decodeMap.put(153, 244);
        decodeMap.put(154, 246);
        decodeMap.put(155, 166);
        decodeMap.put(156, 173);
        decodeMap.put(157, 249);
        decodeMap.put(158, 251);
        decodeMap.put(159, 252);
        decodeMap.put(160, 8224);
        decodeMap.put(161, 915);
        decodeMap.put(162, 916);
        decodeMap.put(163, 920);
        decodeMap.put(164, 923);
        decodeMap.put(165, 926);
        decodeMap.put(166, 928);
        decodeMap.put(167, 223);
        decodeMap.put(168, 174);
        decodeMap.put(169, 169);
        decodeMap.put(170, 931);
        decodeMap.put(171, 938);
        decodeMap.put(172, 167);
        decodeMap.put(173, 8800);
        decodeMap.put(174, 176);
        decodeMap.put(175, 903);
        decodeMap.put(176, 913);
        decodeMap.put(177, 177);
        decodeMap.put(178, 8804);
        decodeMap.put(179, 8805);
        decodeMap.put(180, 165);
        decodeMap.put(181, 914);
        decodeMap.put(182, 917);
        decodeMap.put(183, 918);
        decodeMap.put(184, 919);
        decodeMap.put(185, 921);
        decodeMap.put(186, 922);
        decodeMap.put(187, 924);
        decodeMap.put(188, 934);
        decodeMap.put(189, 939);
        decodeMap.put(190, 936);
        decodeMap.put(191, 937);
        decodeMap.put(192, 940);
        decodeMap.put(193, 925);
        decodeMap.put(194, 172);
        decodeMap.put(195, 927);
        decodeMap.put(196, 929);
        decodeMap.put(197, 8776);
        decodeMap.put(198, 932);
        decodeMap.put(199, 171);
        decodeMap.put(200, 187);
        decodeMap.put(201, 8230);
        decodeMap.put(202, 160);
        decodeMap.put(203, 933);
        decodeMap.put(204, 935);
        decodeMap.put(205, 902);
        decodeMap.put(206, 904);
        decodeMap.put(207, 339);
        decodeMap.put(208, 8211);
        decodeMap.put(209, 8213);
        decodeMap.put(210, 8220);
        decodeMap.put(211, 8221);
        decodeMap.put(212, 8216);
        decodeMap.put(213, 8217);
        decodeMap.put(214, 247);
        decodeMap.put(215, 905);
        decodeMap.put(216, 906);
        decodeMap.put(217, 908);
        decodeMap.put(218, 910);
        decodeMap.put(219, 941);
        decodeMap.put(220, 942);
        decodeMap.put(221, 943);
        decodeMap.put(222, 972);
        decodeMap.put(223, 911);
        decodeMap.put(224, 973);
        decodeMap.put(225, 945);
        decodeMap.put(226, 946);
        decodeMap.put(227, 968);
        decodeMap.put(228, 948);
        decodeMap.put(229, 949);
        decodeMap.put(230, 966);
        decodeMap.put(231, 947);
        decodeMap.put(232, 951);
        decodeMap.put(233, 953);
        decodeMap.put(234, 958);
        decodeMap.put(235, 954);
        decodeMap.put(236, 955);
        decodeMap.put(237, 956);
        decodeMap.put(238, 957);
        decodeMap.put(239, 959);
        decodeMap.put(240, 960);
        decodeMap.put(241, 974);
        decodeMap.put(242, 961);
        decodeMap.put(243, 963);
        decodeMap.put(244, 964);
        decodeMap.put(245, 952);
        decodeMap.put(246, 969);
        decodeMap.put(247, 962);
        decodeMap.put(248, 967);
        decodeMap.put(249, 965);
        decodeMap.put(250, 950);
        decodeMap.put(251, 970);
        decodeMap.put(252, 971);
        decodeMap.put(253, 912);
        decodeMap.put(254, 944);
        decodeMap.put(255, 63648);

        // Reverse table: character code -> byte value
        for (Map.Entry<Integer, Integer> entry : decodeMap.entrySet()) {
            // Swapping key and value gives the encode direction, so the entry 128 to 196 becomes
            // 196 to 128. If two bytes ever shared one code, put would keep whichever entry the
            // HashMap iteration reached last, so round trips hold only while every code in
            // decodeMap is distinct.
            encodeMap.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Passes 10006 to the SingleByteEncoding constructor. The tables need no per-instance setup,
     * because the static block has already run by the time any constructor executes.
     */
    public SingleByteCharset() {
        super(10006);
    }

    /**
     * Looks the char up as an int in encodeMap. containsKey comes first because get returns null
     * for a missing code, and unboxing that null would throw a NullPointerException.
     */
    @Override
    protected final byte encodeChar(char c) {
        if (encodeMap.containsKey((int) c)) {
            // byteValue narrows the stored 0 to 255 value to a signed byte, so a stored 128
            // becomes -128 and 255 becomes -1, with the low eight bits unchanged.
            return encodeMap.get((int) c).byteValue();
        } else if ((int) c == 933) {
            return (byte) 203;
        } else if ((int) c == 63648) {
            return (byte) 255;
        } else {
            // Unmapped characters become '?'
            return (byte) 63;
        }
    }

    /**
     * Works for every input byte, since all 256 byte values have a decodeMap entry and no lookup
     * can miss.
     */
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xFF turns the signed byte into 0 to 255 before boxing. Without the mask,
        // byte -128 would look up key -128, find nothing, and the intValue call would throw. With
        // it, -128 becomes 128 and decodes to 196.
        return (char) decodeMap.get((int) b & 0xFF).intValue();
    }
}
