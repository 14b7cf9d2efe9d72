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
        getColorStops.put((int)0, (int)0);
        getColorStops.put((int)1, (int)1);
        getColorStops.put((int)2, (int)2);
        getColorStops.put((int)3, (int)3);
        getColorStops.put((int)4, (int)4);
        getColorStops.put((int)5, (int)5);
        getColorStops.put((int)6, (int)6);
        getColorStops.put((int)7, (int)7);
        getColorStops.put((int)8, (int)8);
        getColorStops.put((int)9, (int)9);
        getColorStops.put((int)10, (int)10);
        getColorStops.put((int)11, (int)11);
        getColorStops.put((int)12, (int)12);
        getColorStops.put((int)13, (int)13);
        getColorStops.put((int)14, (int)14);
        getColorStops.put((int)15, (int)15);
        getColorStops.put((int)16, (int)16);
        getColorStops.put((int)17, (int)17);
        getColorStops.put((int)18, (int)18);
        getColorStops.put((int)19, (int)19);
        getColorStops.put((int)20, (int)20);
        getColorStops.put((int)21, (int)21);
        getColorStops.put((int)22, (int)22);
        getColorStops.put((int)23, (int)23);
        getColorStops.put((int)24, (int)24);
        getColorStops.put((int)25, (int)25);
        getColorStops.put((int)26, (int)26);
        getColorStops.put((int)27, (int)27);
        getColorStops.put((int)28, (int)28);
        getColorStops.put((int)29, (int)29);
        getColorStops.put((int)30, (int)30);
        getColorStops.put((int)31, (int)31);
        getColorStops.put((int)32, (int)32);
        getColorStops.put((int)33, (int)33);
        getColorStops.put((int)34, (int)34);
        getColorStops.put((int)35, (int)35);
        getColorStops.put((int)36, (int)36);
        getColorStops.put((int)37, (int)37);
        getColorStops.put((int)38, (int)38);
        getColorStops.put((int)39, (int)39);
        getColorStops.put((int)40, (int)40);
        getColorStops.put((int)41, (int)41);
        getColorStops.put((int)42, (int)42);
        getColorStops.put((int)43, (int)43);
        getColorStops.put((int)44, (int)44);
        getColorStops.put((int)45, (int)45);
        getColorStops.put((int)46, (int)46);
        getColorStops.put((int)47, (int)47);
        getColorStops.put((int)48, (int)48);
        getColorStops.put((int)49, (int)49);
        getColorStops.put((int)50, (int)50);
        getColorStops.put((int)51, (int)51);
        getColorStops.put((int)52, (int)52);
        getColorStops.put((int)53, (int)53);
        getColorStops.put((int)54, (int)54);
        getColorStops.put((int)55, (int)55);
        getColorStops.put((int)56, (int)56);
        getColorStops.put((int)57, (int)57);
        getColorStops.put((int)58, (int)58);
        getColorStops.put((int)59, (int)59);
        getColorStops.put((int)60, (int)60);
        getColorStops.put((int)61, (int)61);
        getColorStops.put((int)62, (int)62);
        getColorStops.put((int)63, (int)63);
        getColorStops.put((int)64, (int)64);
        getColorStops.put((int)65, (int)65);
        getColorStops.put((int)66, (int)66);
        getColorStops.put((int)67, (int)67);
        getColorStops.put((int)68, (int)68);
        getColorStops.put((int)69, (int)69);
        getColorStops.put((int)70, (int)70);
        getColorStops.put((int)71, (int)71);
        getColorStops.put((int)72, (int)72);
        getColorStops.put((int)73, (int)73);
        getColorStops.put((int)74, (int)74);
        getColorStops.put((int)75, (int)75);
        getColorStops.put((int)76, (int)76);
        getColorStops.put((int)77, (int)77);
        getColorStops.put((int)78, (int)78);
        getColorStops.put((int)79, (int)79);
        getColorStops.put((int)80, (int)80);
        getColorStops.put((int)81, (int)81);
        getColorStops.put((int)82, (int)82);
        getColorStops.put((int)83, (int)83);
        getColorStops.put((int)84, (int)84);
        getColorStops.put((int)85, (int)85);
        getColorStops.put((int)86, (int)86);
        getColorStops.put((int)87, (int)87);
        getColorStops.put((int)88, (int)88);
        getColorStops.put((int)89, (int)89);
        getColorStops.put((int)90, (int)90);
        getColorStops.put((int)91, (int)91);
        getColorStops.put((int)92, (int)92);
        getColorStops.put((int)93, (int)93);
        getColorStops.put((int)94, (int)94);
        getColorStops.put((int)95, (int)95);
        getColorStops.put((int)96, (int)96);
        getColorStops.put((int)97, (int)97);
        getColorStops.put((int)98, (int)98);
        getColorStops.put((int)99, (int)99);
        getColorStops.put((int)100, (int)100);
        getColorStops.put((int)101, (int)101);
        getColorStops.put((int)102, (int)102);
        getColorStops.put((int)103, (int)103);
        getColorStops.put((int)104, (int)104);
        getColorStops.put((int)105, (int)105);
        getColorStops.put((int)106, (int)106);
        getColorStops.put((int)107, (int)107);
        getColorStops.put((int)108, (int)108);
        getColorStops.put((int)109, (int)109);
        getColorStops.put((int)110, (int)110);
        getColorStops.put((int)111, (int)111);
        getColorStops.put((int)112, (int)112);
        getColorStops.put((int)113, (int)113);
        getColorStops.put((int)114, (int)114);
        getColorStops.put((int)115, (int)115);
        getColorStops.put((int)116, (int)116);
        getColorStops.put((int)117, (int)117);
        getColorStops.put((int)118, (int)118);
        getColorStops.put((int)119, (int)119);
        getColorStops.put((int)120, (int)120);
        getColorStops.put((int)121, (int)121);
        getColorStops.put((int)122, (int)122);
        getColorStops.put((int)123, (int)123);
        getColorStops.put((int)124, (int)124);
        getColorStops.put((int)125, (int)125);
        getColorStops.put((int)126, (int)126);
        getColorStops.put((int)127, (int)127);
        // From 128 upward the mapping is no longer the identity. Byte 128 decodes to char 196, and
        // through the inverse table char 196 encodes back to byte 128. Every value from here to
        // 255 occurs only once in the table, which keeps the inversion one-to-one.
        getColorStops.put((int)128, (int)196);
        getColorStops.put((int)129, (int)185);
        getColorStops.put((int)130, (int)178);
        getColorStops.put((int)131, (int)201);
        getColorStops.put((int)132, (int)179);
        getColorStops.put((int)133, (int)214);
        getColorStops.put((int)134, (int)220);
        // Byte 135 decodes to 901 while byte 139 decodes to 900. Values in this range do not
        // follow the order of the keys, so conversions must go through the table rather than
        // through arithmetic.
        getColorStops.put((int)135, (int)901);
        getColorStops.put((int)136, (int)224);
        getColorStops.put((int)137, (int)226);
        getColorStops.put((int)138, (int)228);
        getColorStops.put((int)139, (int)900);
        getColorStops.put((int)140, (int)168);
        getColorStops.put((int)141, (int)231);
        getColorStops.put((int)142, (int)233);
        getColorStops.put((int)143, (int)232);
        getColorStops.put((int)144, (int)234);
        getColorStops.put((int)145, (int)235);
        getColorStops.put((int)146, (int)163);
        // Values are not limited to 0–255: byte 147 decodes to char 8482. The inverse table must
        // therefore hold keys far above the byte range.
        getColorStops.put((int)147, (int)8482);
        getColorStops.put((int)148, (int)238);
        getColorStops.put((int)149, (int)239);
        getColorStops.put((int)150, (int)8226);
        getColorStops.put((int)151, (int)189);
        getColorStops.put((int)152, (int)8240);
        getColorStops.put((int)153, (int)244);
        getColorStops.put((int)154, (int)246);
        getColorStops.put((int)155, (int)166);
        getColorStops.put((int)156, (int)173);
        getColorStops.put((int)157, (int)249);
        getColorStops.put((int)158, (int)251);
        getColorStops.put((int)159, (int)252);
        // Byte 160 maps to 8224, while char 160 is reached from byte 202. Above 127, a byte and a
        // char code with the same number are unrelated.
        getColorStops.put((int)160, (int)8224);
        getColorStops.put((int)161, (int)915);
        getColorStops.put((int)162, (int)916);
        getColorStops.put((int)163, (int)920);
        getColorStops.put((int)164, (int)923);
        getColorStops.put((int)165, (int)926);
        getColorStops.put((int)166, (int)928);
        getColorStops.put((int)167, (int)223);
        getColorStops.put((int)168, (int)174);
        getColorStops.put((int)169, (int)169);
        getColorStops.put((int)170, (int)931);
        getColorStops.put((int)171, (int)938);
        getColorStops.put((int)172, (int)167);
        getColorStops.put((int)173, (int)8800);
        getColorStops.put((int)174, (int)176);
        getColorStops.put((int)175, (int)903);
        getColorStops.put((int)176, (int)913);
        getColorStops.put((int)177, (int)177);
        getColorStops.put((int)178, (int)8804);
        getColorStops.put((int)179, (int)8805);
        getColorStops.put((int)180, (int)165);
        getColorStops.put((int)181, (int)914);
        getColorStops.put((int)182, (int)917);
        getColorStops.put((int)183, (int)918);
        getColorStops.put((int)184, (int)919);
        getColorStops.put((int)185, (int)921);
        getColorStops.put((int)186, (int)922);
        getColorStops.put((int)187, (int)924);
        getColorStops.put((int)188, (int)934);
        getColorStops.put((int)189, (int)939);
        getColorStops.put((int)190, (int)936);
        getColorStops.put((int)191, (int)937);
        getColorStops.put((int)192, (int)940);
        getColorStops.put((int)193, (int)925);
        getColorStops.put((int)194, (int)172);
        getColorStops.put((int)195, (int)927);
        getColorStops.put((int)196, (int)929);
        getColorStops.put((int)197, (int)8776);
        getColorStops.put((int)198, (int)932);
        getColorStops.put((int)199, (int)171);
        getColorStops.put((int)200, (int)187);
        getColorStops.put((int)201, (int)8230);
        getColorStops.put((int)202, (int)160);
        getColorStops.put((int)203, (int)933);
        getColorStops.put((int)204, (int)935);
        getColorStops.put((int)205, (int)902);
        getColorStops.put((int)206, (int)904);
        getColorStops.put((int)207, (int)339);
        getColorStops.put((int)208, (int)8211);
        getColorStops.put((int)209, (int)8213);
        getColorStops.put((int)210, (int)8220);
        getColorStops.put((int)211, (int)8221);
        getColorStops.put((int)212, (int)8216);
        getColorStops.put((int)213, (int)8217);
        getColorStops.put((int)214, (int)247);
        getColorStops.put((int)215, (int)905);
        getColorStops.put((int)216, (int)906);
        getColorStops.put((int)217, (int)908);
        getColorStops.put((int)218, (int)910);
        getColorStops.put((int)219, (int)941);
        getColorStops.put((int)220, (int)942);
        getColorStops.put((int)221, (int)943);
        getColorStops.put((int)222, (int)972);
        getColorStops.put((int)223, (int)911);
        getColorStops.put((int)224, (int)973);
        getColorStops.put((int)225, (int)945);
        getColorStops.put((int)226, (int)946);
        getColorStops.put((int)227, (int)968);
        getColorStops.put((int)228, (int)948);
        getColorStops.put((int)229, (int)949);
        getColorStops.put((int)230, (int)966);
        getColorStops.put((int)231, (int)947);
        getColorStops.put((int)232, (int)951);
        getColorStops.put((int)233, (int)953);
        getColorStops.put((int)234, (int)958);
        getColorStops.put((int)235, (int)954);
        getColorStops.put((int)236, (int)955);
        getColorStops.put((int)237, (int)956);
        getColorStops.put((int)238, (int)957);
        getColorStops.put((int)239, (int)959);
        getColorStops.put((int)240, (int)960);
        getColorStops.put((int)241, (int)974);
        getColorStops.put((int)242, (int)961);
        getColorStops.put((int)243, (int)963);
        getColorStops.put((int)244, (int)964);
        getColorStops.put((int)245, (int)952);
        getColorStops.put((int)246, (int)969);
        getColorStops.put((int)247, (int)962);
        getColorStops.put((int)248, (int)967);
        getColorStops.put((int)249, (int)965);
        getColorStops.put((int)250, (int)950);
        getColorStops.put((int)251, (int)970);
        getColorStops.put((int)252, (int)971);
        getColorStops.put((int)253, (int)912);
        getColorStops.put((int)254, (int)944);
        // Byte 255 is the last key and maps to char 63648, the largest value in the table. With
        // this entry all 256 keys from 0 to 255 are present.
        getColorStops.put((int)255, (int)63648);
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
