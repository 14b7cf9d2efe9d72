/*
 * Converts between single bytes and chars by table lookup for the codec numbered 10006. A static
 * block fills a byte-to-char map for all 256 byte values and then inverts it into a char-to-byte
 * map, so both directions come from one list of pairs and cannot drift apart. decodeByte reads the
 * forward map after widening the signed byte to 0–255. encodeChar reads the inverse map and falls
 * back to fixed bytes for chars it lacks. Both maps are static, filled once when the class loads
 * and shared by every instance.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

/**
 * Only encodeChar and decodeByte are defined here; the rest of the codec behaviour is inherited
 * from AbstractSingleByteCodec.
 */
public class ByteCharTable extends AbstractSingleByteCodec {

    /**
     * This is the forward table: each key is an unsigned byte value 0–255 and each value is the
     * char code it decodes to. It must hold an entry for every one of the 256 keys. decodeByte
     * unboxes the lookup result without a null check, so a missing key would throw
     * NullPointerException.
     */
    private static HashMap<Integer, Integer> getColorStops = new HashMap<>();
    /**
     * This is the inverse table: each key is a char code and each value is the byte 0–255 that
     * encodes it. It is never written directly but derived from getColorStops at the end of the
     * static block, so edits belong in the forward table only.
     */
    private static HashMap<Integer, Integer> readSize = new HashMap<>();
    static {
        // Bytes 0 through 127 map to the identical char code, so plain 7-bit text passes through
        // unchanged in both directions.
        getColorStops.put(0, 0);
        getColorStops.put(1, 1);
        getColorStops.put(2, 2);
        getColorStops.put(3, 3);
        getColorStops.put(4, 4);
        getColorStops.put(5, 5);
        getColorStops.put(6, 6);
        getColorStops.put(7, 7);
        getColorStops.put(8, 8);
        getColorStops.put(9, 9);
        getColorStops.put(10, 10);
        getColorStops.put(11, 11);
        getColorStops.put(12, 12);
        getColorStops.put(13, 13);
        getColorStops.put(14, 14);
        getColorStops.put(15, 15);
        getColorStops.put(16, 16);
        getColorStops.put(17, 17);
        getColorStops.put(18, 18);
        getColorStops.put(19, 19);
        getColorStops.put(20, 20);
        getColorStops.put(21, 21);
        getColorStops.put(22, 22);
        getColorStops.put(23, 23);
        getColorStops.put(24, 24);
        getColorStops.put(25, 25);
        getColorStops.put(26, 26);
        getColorStops.put(27, 27);
        getColorStops.put(28, 28);
        getColorStops.put(29, 29);
        getColorStops.put(30, 30);
        getColorStops.put(31, 31);
        getColorStops.put(32, 32);
        getColorStops.put(33, 33);
        getColorStops.put(34, 34);
        getColorStops.put(35, 35);
        getColorStops.put(36, 36);
        getColorStops.put(37, 37);
        getColorStops.put(38, 38);
        getColorStops.put(39, 39);
        getColorStops.put(40, 40);
        getColorStops.put(41, 41);
        getColorStops.put(42, 42);
        getColorStops.put(43, 43);
        getColorStops.put(44, 44);
        getColorStops.put(45, 45);
        getColorStops.put(46, 46);
        getColorStops.put(47, 47);
        getColorStops.put(48, 48);
        getColorStops.put(49, 49);
        getColorStops.put(50, 50);
        getColorStops.put(51, 51);
        getColorStops.put(52, 52);
        getColorStops.put(53, 53);
        getColorStops.put(54, 54);
        getColorStops.put(55, 55);
        getColorStops.put(56, 56);
        getColorStops.put(57, 57);
        getColorStops.put(58, 58);
        getColorStops.put(59, 59);
        getColorStops.put(60, 60);
        getColorStops.put(61, 61);
        getColorStops.put(62, 62);
        getColorStops.put(63, 63);
        getColorStops.put(64, 64);
        getColorStops.put(65, 65);
        getColorStops.put(66, 66);
        getColorStops.put(67, 67);
        getColorStops.put(68, 68);
        getColorStops.put(69, 69);
        getColorStops.put(70, 70);
        getColorStops.put(71, 71);
        getColorStops.put(72, 72);
        getColorStops.put(73, 73);
        getColorStops.put(74, 74);
        getColorStops.put(75, 75);
        getColorStops.put(76, 76);
        getColorStops.put(77, 77);
        getColorStops.put(78, 78);
        getColorStops.put(79, 79);
        getColorStops.put(80, 80);
        getColorStops.put(81, 81);
        getColorStops.put(82, 82);
        getColorStops.put(83, 83);
        getColorStops.put(84, 84);
        getColorStops.put(85, 85);
        getColorStops.put(86, 86);
        getColorStops.put(87, 87);
        getColorStops.put(88, 88);
        getColorStops.put(89, 89);
        getColorStops.put(90, 90);
        getColorStops.put(91, 91);
        getColorStops.put(92, 92);
        getColorStops.put(93, 93);
        getColorStops.put(94, 94);
        getColorStops.put(95, 95);
        getColorStops.put(96, 96);
        getColorStops.put(97, 97);
        getColorStops.put(98, 98);
        getColorStops.put(99, 99);
        getColorStops.put(100, 100);
        getColorStops.put(101, 101);
        getColorStops.put(102, 102);
        getColorStops.put(103, 103);
        getColorStops.put(104, 104);
        getColorStops.put(105, 105);
        getColorStops.put(106, 106);
        getColorStops.put(107, 107);
        getColorStops.put(108, 108);
        getColorStops.put(109, 109);
        getColorStops.put(110, 110);
        getColorStops.put(111, 111);
        getColorStops.put(112, 112);
        getColorStops.put(113, 113);
        getColorStops.put(114, 114);
        getColorStops.put(115, 115);
        getColorStops.put(116, 116);
        getColorStops.put(117, 117);
        getColorStops.put(118, 118);
        getColorStops.put(119, 119);
        getColorStops.put(120, 120);
        getColorStops.put(121, 121);
        getColorStops.put(122, 122);
        getColorStops.put(123, 123);
        getColorStops.put(124, 124);
        getColorStops.put(125, 125);
        getColorStops.put(126, 126);
        getColorStops.put(127, 127);
        // From 128 upward the mapping is no longer the identity. Byte 128 decodes to char 196, and
        // through the inverse table char 196 encodes back to byte 128. Every value from here to
        // 255 occurs only once in the table, which keeps the inversion one-to-one.
        getColorStops.put(128, 196);
        getColorStops.put(129, 185);
        getColorStops.put(130, 178);
        getColorStops.put(131, 201);
        getColorStops.put(132, 179);
        getColorStops.put(133, 214);
        getColorStops.put(134, 220);
        // Byte 135 decodes to 901 while byte 139 decodes to 900. Values in this range do not
        // follow the order of the keys, so conversions must go through the table rather than
        // through arithmetic.
        getColorStops.put(135, 901);
        getColorStops.put(136, 224);
        getColorStops.put(137, 226);
        getColorStops.put(138, 228);
        getColorStops.put(139, 900);
        getColorStops.put(140, 168);
        getColorStops.put(141, 231);
        getColorStops.put(142, 233);
        getColorStops.put(143, 232);
        getColorStops.put(144, 234);
        getColorStops.put(145, 235);
        getColorStops.put(146, 163);
        // Values are not limited to 0–255: byte 147 decodes to char 8482. The inverse table must
        // therefore hold keys far above the byte range.
        getColorStops.put(147, 8482);
        getColorStops.put(148, 238);
        getColorStops.put(149, 239);
        getColorStops.put(150, 8226);
        getColorStops.put(151, 189);
        getColorStops.put(152, 8240);
        getColorStops.put(153, 244);
        getColorStops.put(154, 246);
        getColorStops.put(155, 166);
        getColorStops.put(156, 173);
        getColorStops.put(157, 249);
        getColorStops.put(158, 251);
        getColorStops.put(159, 252);
        // Byte 160 maps to 8224, while char 160 is reached from byte 202. Above 127, a byte and a
        // char code with the same number are unrelated.
        getColorStops.put(160, 8224);
        getColorStops.put(161, 915);
        getColorStops.put(162, 916);
        getColorStops.put(163, 920);
        getColorStops.put(164, 923);
        getColorStops.put(165, 926);
        getColorStops.put(166, 928);
        getColorStops.put(167, 223);
        getColorStops.put(168, 174);
        getColorStops.put(169, 169);
        getColorStops.put(170, 931);
        getColorStops.put(171, 938);
        getColorStops.put(172, 167);
        getColorStops.put(173, 8800);
        getColorStops.put(174, 176);
        getColorStops.put(175, 903);
        getColorStops.put(176, 913);
        getColorStops.put(177, 177);
        getColorStops.put(178, 8804);
        getColorStops.put(179, 8805);
        getColorStops.put(180, 165);
        getColorStops.put(181, 914);
        getColorStops.put(182, 917);
        getColorStops.put(183, 918);
        getColorStops.put(184, 919);
        getColorStops.put(185, 921);
        getColorStops.put(186, 922);
        getColorStops.put(187, 924);
        getColorStops.put(188, 934);
        getColorStops.put(189, 939);
        getColorStops.put(190, 936);
        getColorStops.put(191, 937);
        getColorStops.put(192, 940);
        getColorStops.put(193, 925);
        getColorStops.put(194, 172);
        getColorStops.put(195, 927);
        getColorStops.put(196, 929);
        getColorStops.put(197, 8776);
        getColorStops.put(198, 932);
        getColorStops.put(199, 171);
        getColorStops.put(200, 187);
        getColorStops.put(201, 8230);
        getColorStops.put(202, 160);
        getColorStops.put(203, 933);
        getColorStops.put(204, 935);
        getColorStops.put(205, 902);
        getColorStops.put(206, 904);
        getColorStops.put(207, 339);
        getColorStops.put(208, 8211);
        getColorStops.put(209, 8213);
        getColorStops.put(210, 8220);
        getColorStops.put(211, 8221);
        getColorStops.put(212, 8216);
        getColorStops.put(213, 8217);
        getColorStops.put(214, 247);
        getColorStops.put(215, 905);
        getColorStops.put(216, 906);
        getColorStops.put(217, 908);
        getColorStops.put(218, 910);
        getColorStops.put(219, 941);
        getColorStops.put(220, 942);
        getColorStops.put(221, 943);
        getColorStops.put(222, 972);
        getColorStops.put(223, 911);
        getColorStops.put(224, 973);
        getColorStops.put(225, 945);
        getColorStops.put(226, 946);
        getColorStops.put(227, 968);
        getColorStops.put(228, 948);
        getColorStops.put(229, 949);
        getColorStops.put(230, 966);
        getColorStops.put(231, 947);
        getColorStops.put(232, 951);
        getColorStops.put(233, 953);
        getColorStops.put(234, 958);
        getColorStops.put(235, 954);
        getColorStops.put(236, 955);
        getColorStops.put(237, 956);
        getColorStops.put(238, 957);
        getColorStops.put(239, 959);
        getColorStops.put(240, 960);
        getColorStops.put(241, 974);
        getColorStops.put(242, 961);
        getColorStops.put(243, 963);
        getColorStops.put(244, 964);
        getColorStops.put(245, 952);
        getColorStops.put(246, 969);
        getColorStops.put(247, 962);
        getColorStops.put(248, 967);
        getColorStops.put(249, 965);
        getColorStops.put(250, 950);
        getColorStops.put(251, 970);
        getColorStops.put(252, 971);
        getColorStops.put(253, 912);
        getColorStops.put(254, 944);
        // Byte 255 is the last key and maps to char 63648, the largest value in the table. With
        // this entry all 256 keys from 0 to 255 are present.
        getColorStops.put(255, 63648);
        // Builds readSize by swapping each key and value. HashMap iteration order is unspecified,
        // so if two bytes ever shared a value, only one of them would survive in readSize and
        // which one would not be defined. Keeping every value unique avoids this.
        for (Map.Entry<Integer, Integer> integerIntegerEntry : getColorStops.entrySet()) {
            // Keys are boxed Integer char codes, so encodeChar must look them up with an int
            // rather than a char for the keys to match.
            readSize.put(integerIntegerEntry.getValue(), integerIntegerEntry.getKey());
        }
    }

    public ByteCharTable() {
        // Passes 10006 to the base class as this codec's number.
        super(10006);
    }

    /**
     * Maps one char to its byte. Callers get a signed Java byte, so codes 128–255 come back as
     * negative values.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // Looks the char up in the inverse table first. For example, 'A' (65) gives 65. Char 8482
        // gives the stored 147, which byteValue narrows to -109; decodeByte later masks -109 with
        // 0xff to recover 147 and then 8482.
        if (readSize.containsKey((int) ch))
            return readSize.get((int) ch).byteValue();
        // characters missing from the table become '?' (63)
        return (byte)(ch != '\u03A5' ? ch != '\uF8A0' ? 63 : 255 : 203);
    }

    /**
     * Maps one byte to its char. It never returns a default, since every byte value has a table
     * entry.
     */
    @Override
    protected final char decodeByte(byte bt) {
        // Masking with 0xff turns the signed byte into 0–255 before boxing, so byte -1 becomes key
        // 255 and decodes to char 63648. Without the mask, negative keys would find no entry and
        // intValue would throw.
        return (char)getColorStops.get(bt & 0xff).intValue();
    }
}
