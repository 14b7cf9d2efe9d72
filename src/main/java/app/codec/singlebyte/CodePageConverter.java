/*
 * Converts between chars and single bytes for code page 20880 using two static lookup tables that
 * every instance shares. The static initializer fills decodeMap with one entry per byte value and
 * then builds encodeMap by inverting it, so both tables are complete before any constructor runs
 * and nothing in the shown code changes them afterwards. decodeByte is a plain table lookup on the
 * unsigned byte. encodeChar first tries the inverted table, then a switch that folds full-width
 * forms onto fixed bytes, and finally falls back to 0x6F, so it never throws and never reports a
 * char as unmappable. The class plugs into SingleByteEncoding by passing it the code page number
 * and overriding its encodeChar and decodeByte.
 */
package app.codec.singlebyte;

import java.util.HashMap;
import java.util.Map;

/**
 * 代码页20880的单字节编码。
 */
public class CodePageConverter extends SingleByteEncoding {
    /**
     * 解码映射表。
     */
    private static HashMap<Integer, Integer> decodeMap = new HashMap<>();
    /**
     * 编码映射表。
     */
    private static HashMap<Integer, Integer> encodeMap = new HashMap<>();

    /**
     * 初始化映射表。
     */
    static {
        // The table has exactly one entry for each byte from 0x00 through 0xFF, 256 in all, keyed
        // by the unsigned value as an int. Because every key is distinct, the order of these put
        // calls has no effect. decodeByte relies on this full coverage, since a missing key would
        // make get return null and the intValue call throw. Every stored value is at most 0xFFFF,
        // so the later cast to char keeps it unchanged.
        decodeMap.put(0x00, 0x0000);
        decodeMap.put(0x01, 0x0001);
        decodeMap.put(0x02, 0x0002);
        decodeMap.put(0x03, 0x0003);
        decodeMap.put(0x04, 0x009C);
        decodeMap.put(0x05, 0x0009);
        decodeMap.put(0x06, 0x0086);
        decodeMap.put(0x07, 0x007F);
        decodeMap.put(0x08, 0x0097);
        decodeMap.put(0x09, 0x008D);
        decodeMap.put(0x0A, 0x008E);
        decodeMap.put(0x0B, 0x000B);
        decodeMap.put(0x0C, 0x000C);
        decodeMap.put(0x0D, 0x000D);
        decodeMap.put(0x0E, 0x000E);
        decodeMap.put(0x0F, 0x000F);
        decodeMap.put(0x10, 0x0010);
        decodeMap.put(0x11, 0x0011);
        decodeMap.put(0x12, 0x0012);
        decodeMap.put(0x13, 0x0013);
        decodeMap.put(0x14, 0x009D);
        decodeMap.put(0x15, 0x0085);
        decodeMap.put(0x16, 0x0008);
        decodeMap.put(0x17, 0x0087);
        decodeMap.put(0x18, 0x0018);
        decodeMap.put(0x19, 0x0019);
        decodeMap.put(0x1A, 0x0092);
        decodeMap.put(0x1B, 0x008F);
        decodeMap.put(0x1C, 0x001C);
        decodeMap.put(0x1D, 0x001D);
        decodeMap.put(0x1E, 0x001E);
        decodeMap.put(0x1F, 0x001F);
        decodeMap.put(0x20, 0x0080);
        decodeMap.put(0x21, 0x0081);
        decodeMap.put(0x22, 0x0082);
        decodeMap.put(0x23, 0x0083);
        decodeMap.put(0x24, 0x0084);
        decodeMap.put(0x25, 0x000A);
        decodeMap.put(0x26, 0x0017);
        decodeMap.put(0x27, 0x001B);
        decodeMap.put(0x28, 0x0088);
        decodeMap.put(0x29, 0x0089);
        decodeMap.put(0x2A, 0x008A);
        decodeMap.put(0x2B, 0x008B);
        decodeMap.put(0x2C, 0x008C);
        decodeMap.put(0x2D, 0x0005);
        decodeMap.put(0x2E, 0x0006);
        decodeMap.put(0x2F, 0x0007);
        decodeMap.put(0x30, 0x0090);
        decodeMap.put(0x31, 0x0091);
        decodeMap.put(0x32, 0x0016);
        decodeMap.put(0x33, 0x0093);
        decodeMap.put(0x34, 0x0094);
        decodeMap.put(0x35, 0x0095);
        decodeMap.put(0x36, 0x0096);
        decodeMap.put(0x37, 0x0004);
        decodeMap.put(0x38, 0x0098);
        decodeMap.put(0x39, 0x0099);
        decodeMap.put(0x3A, 0x009A);
        decodeMap.put(0x3B, 0x009B);
        decodeMap.put(0x3C, 0x0014);
        decodeMap.put(0x3D, 0x0015);
        decodeMap.put(0x3E, 0x009E);
        decodeMap.put(0x3F, 0x001A);
        decodeMap.put(0x40, 0x0020);
        decodeMap.put(0x41, 0x00A0);
        decodeMap.put(0x42, 0x0452);
        decodeMap.put(0x43, 0x0453);
        decodeMap.put(0x44, 0x0451);
        decodeMap.put(0x45, 0x0454);
        decodeMap.put(0x46, 0x0455);
        decodeMap.put(0x47, 0x0456);
        decodeMap.put(0x48, 0x0457);
        decodeMap.put(0x49, 0x0458);
        decodeMap.put(0x4A, 0x005B);
        decodeMap.put(0x4B, 0x002E);
        decodeMap.put(0x4C, 0x003C);
        decodeMap.put(0x4D, 0x0028);
        decodeMap.put(0x4E, 0x002B);
        decodeMap.put(0x4F, 0x0021);
        decodeMap.put(0x50, 0x0026);
        decodeMap.put(0x51, 0x0459);
        decodeMap.put(0x52, 0x045A);
        decodeMap.put(0x53, 0x045B);
        decodeMap.put(0x54, 0x045C);
        decodeMap.put(0x55, 0x045E);
        decodeMap.put(0x56, 0x045F);
        decodeMap.put(0x57, 0x042A);
        decodeMap.put(0x58, 0x2116);
        decodeMap.put(0x59, 0x0402);
        decodeMap.put(0x5A, 0x005D);
        decodeMap.put(0x5B, 0x0024);
        decodeMap.put(0x5C, 0x002A);
        decodeMap.put(0x5D, 0x0029);
        decodeMap.put(0x5E, 0x003B);
        decodeMap.put(0x5F, 0x005E);
        decodeMap.put(0x60, 0x002D);
        decodeMap.put(0x61, 0x002F);
        decodeMap.put(0x62, 0x0403);
        decodeMap.put(0x63, 0x0401);
        decodeMap.put(0x64, 0x0404);
        decodeMap.put(0x65, 0x0405);
        decodeMap.put(0x66, 0x0406);
        decodeMap.put(0x67, 0x0407);
        decodeMap.put(0x68, 0x0408);
        decodeMap.put(0x69, 0x0409);
        decodeMap.put(0x6A, 0x007C);
        decodeMap.put(0x6B, 0x002C);
        decodeMap.put(0x6C, 0x0025);
        decodeMap.put(0x6D, 0x005F);
        decodeMap.put(0x6E, 0x003E);
        decodeMap.put(0x6F, 0x003F);
        decodeMap.put(0x70, 0x040A);
        decodeMap.put(0x71, 0x040B);
        decodeMap.put(0x72, 0x040C);
        decodeMap.put(0x73, 0x00AD);
        decodeMap.put(0x74, 0x040E);
        decodeMap.put(0x75, 0x040F);
        decodeMap.put(0x76, 0x044E);
        decodeMap.put(0x77, 0x0430);
        decodeMap.put(0x78, 0x0431);
        decodeMap.put(0x79, 0x0060);
        decodeMap.put(0x7A, 0x003A);
        decodeMap.put(0x7B, 0x0023);
        decodeMap.put(0x7C, 0x0040);
        decodeMap.put(0x7D, 0x0027);
        decodeMap.put(0x7E, 0x003D);
        decodeMap.put(0x7F, 0x0022);
        decodeMap.put(0x80, 0x0446);
        decodeMap.put(0x81, 0x0061);
        decodeMap.put(0x82, 0x0062);
        decodeMap.put(0x83, 0x0063);
        decodeMap.put(0x84, 0x0064);
        decodeMap.put(0x85, 0x0065);
        decodeMap.put(0x86, 0x0066);
        decodeMap.put(0x87, 0x0067);
        decodeMap.put(0x88, 0x0068);
        decodeMap.put(0x89, 0x0069);
        decodeMap.put(0x8A, 0x0434);
        decodeMap.put(0x8B, 0x0435);
        decodeMap.put(0x8C, 0x0444);
        decodeMap.put(0x8D, 0x0433);
        decodeMap.put(0x8E, 0x0445);
        decodeMap.put(0x8F, 0x0438);
        decodeMap.put(0x90, 0x0439);
        decodeMap.put(0x91, 0x006A);
        decodeMap.put(0x92, 0x006B);
        decodeMap.put(0x93, 0x006C);
        decodeMap.put(0x94, 0x006D);
        decodeMap.put(0x95, 0x006E);
        decodeMap.put(0x96, 0x006F);
        decodeMap.put(0x97, 0x0070);
        decodeMap.put(0x98, 0x0071);
        decodeMap.put(0x99, 0x0072);
        decodeMap.put(0x9A, 0x043A);
        decodeMap.put(0x9B, 0x043B);
        decodeMap.put(0x9C, 0x043C);
        decodeMap.put(0x9D, 0x043D);
        decodeMap.put(0x9E, 0x043E);
        decodeMap.put(0x9F, 0x043F);
        decodeMap.put(0xA0, 0x044F);
        decodeMap.put(0xA1, 0x007E);
        decodeMap.put(0xA2, 0x0073);
        decodeMap.put(0xA3, 0x0074);
        decodeMap.put(0xA4, 0x0075);
        decodeMap.put(0xA5, 0x0076);
        decodeMap.put(0xA6, 0x0077);
        decodeMap.put(0xA7, 0x0078);
        decodeMap.put(0xA8, 0x0079);
        decodeMap.put(0xA9, 0x007A);
        decodeMap.put(0xAA, 0x0440);
        decodeMap.put(0xAB, 0x0441);
        decodeMap.put(0xAC, 0x0442);
        decodeMap.put(0xAD, 0x0443);
        decodeMap.put(0xAE, 0x0436);
        decodeMap.put(0xAF, 0x0432);
        decodeMap.put(0xB0, 0x044C);
        decodeMap.put(0xB1, 0x044B);
        decodeMap.put(0xB2, 0x0437);
        decodeMap.put(0xB3, 0x0448);
        decodeMap.put(0xB4, 0x044D);
        decodeMap.put(0xB5, 0x0449);
        decodeMap.put(0xB6, 0x0447);
        decodeMap.put(0xB7, 0x044A);
        decodeMap.put(0xB8, 0x042E);
        decodeMap.put(0xB9, 0x0410);
        decodeMap.put(0xBA, 0x0411);
        decodeMap.put(0xBB, 0x0426);
        decodeMap.put(0xBC, 0x0414);
        decodeMap.put(0xBD, 0x0415);
        decodeMap.put(0xBE, 0x0424);
        decodeMap.put(0xBF, 0x0413);
        decodeMap.put(0xC0, 0x007B);
        decodeMap.put(0xC1, 0x0041);
        decodeMap.put(0xC2, 0x0042);
        decodeMap.put(0xC3, 0x0043);
        decodeMap.put(0xC4, 0x0044);
        decodeMap.put(0xC5, 0x0045);
        decodeMap.put(0xC6, 0x0046);
        decodeMap.put(0xC7, 0x0047);
        decodeMap.put(0xC8, 0x0048);
        decodeMap.put(0xC9, 0x0049);
        decodeMap.put(0xCA, 0x0425);
        decodeMap.put(0xCB, 0x0418);
        decodeMap.put(0xCC, 0x0419);
        decodeMap.put(0xCD, 0x041A);
        decodeMap.put(0xCE, 0x041B);
        decodeMap.put(0xCF, 0x041C);
        decodeMap.put(0xD0, 0x007D);
        decodeMap.put(0xD1, 0x004A);
        decodeMap.put(0xD2, 0x004B);
        decodeMap.put(0xD3, 0x004C);
        decodeMap.put(0xD4, 0x004D);
        decodeMap.put(0xD5, 0x004E);
        decodeMap.put(0xD6, 0x004F);
        decodeMap.put(0xD7, 0x0050);
        decodeMap.put(0xD8, 0x0051);
        decodeMap.put(0xD9, 0x0052);
        decodeMap.put(0xDA, 0x041D);
        decodeMap.put(0xDB, 0x041E);
        decodeMap.put(0xDC, 0x041F);
        decodeMap.put(0xDD, 0x042F);
        decodeMap.put(0xDE, 0x0420);
        decodeMap.put(0xDF, 0x0421);
        decodeMap.put(0xE0, 0x005C);
        decodeMap.put(0xE1, 0x00A4);
        decodeMap.put(0xE2, 0x0053);
        decodeMap.put(0xE3, 0x0054);
        decodeMap.put(0xE4, 0x0055);
        decodeMap.put(0xE5, 0x0056);
        decodeMap.put(0xE6, 0x0057);
        decodeMap.put(0xE7, 0x0058);
        decodeMap.put(0xE8, 0x0059);
        decodeMap.put(0xE9, 0x005A);
        decodeMap.put(0xEA, 0x0422);
        decodeMap.put(0xEB, 0x0423);
        decodeMap.put(0xEC, 0x0416);
        decodeMap.put(0xED, 0x0412);
        decodeMap.put(0xEE, 0x042C);
        decodeMap.put(0xEF, 0x042B);
        decodeMap.put(0xF0, 0x0030);
        decodeMap.put(0xF1, 0x0031);
        decodeMap.put(0xF2, 0x0032);
        decodeMap.put(0xF3, 0x0033);
        decodeMap.put(0xF4, 0x0034);
        decodeMap.put(0xF5, 0x0035);
        decodeMap.put(0xF6, 0x0036);
        decodeMap.put(0xF7, 0x0037);
        decodeMap.put(0xF8, 0x0038);
        decodeMap.put(0xF9, 0x0039);
        decodeMap.put(0xFA, 0x0417);
        decodeMap.put(0xFB, 0x0428);
        decodeMap.put(0xFC, 0x042D);
        decodeMap.put(0xFD, 0x0429);
        decodeMap.put(0xFE, 0x0427);
        decodeMap.put(0xFF, 0x009F);

        // Inverting only after the table is complete makes encodeMap hold exactly the chars that
        // decodeMap can produce, so encoding a char obtained by decoding a byte gives that same
        // byte back. If two bytes ever mapped to the same char, only one would survive here, and
        // which one would depend on HashMap iteration order, which is not specified; adding
        // entries to the table should keep every value distinct.
        for (Map.Entry<Integer, Integer> c : decodeMap.entrySet()) {
            // Value becomes key: the char code, stored as an Integer, points back to its byte
            // value in the range 0x00 to 0xFF.
            encodeMap.put(c.getValue(), c.getKey());
        }
    }

    /**
     * 代码页20880的单字节编码。
     */
    public CodePageConverter() {
        // Passes 20880 to the SingleByteEncoding constructor. The instance holds no tables of its
        // own, because both maps are static and already filled by the class initializer, so
        // creating many converters costs no extra table building.
        super(20880);
    }

    /**
     * 编码一个字符。
     *
     * @param ch 字符。
     * @return 字节。
     */
    @Override
    protected final byte encodeChar(char ch) {
        // The char is widened to int before the lookup so that it boxes to an Integer like the map
        // keys. Passing the char directly would box it to a Character, which never equals an
        // Integer key, so every lookup would miss and every char would drop into the switch below.
        if (encodeMap.containsKey((int) ch)) {
            // byteValue narrows the stored 0 to 255 value to Java's signed byte while keeping its
            // bit pattern: 0xC1, which is 193, comes back as -63.
            return encodeMap.get((int) ch).byteValue();
        }
        // 全角字符编码为对应半角字符的字节，其余字符编码为 0x6F。
        int b;
        // Only chars missing from encodeMap reach this switch, so a table entry always takes
        // precedence over a case here. Because these chars are not values in decodeMap, decoding
        // the byte chosen here never gives the original char back, so encoding is lossy for them.
        // Each case stores an int in the range 0x00 to 0xFF, which the final cast narrows.
        switch (ch) {
            // Example: '！' is not in the table, so it lands here and yields 0x4F; decodeByte on
            // 0x4F then returns whatever decodeMap holds for that byte, not '！'.
            case '！':
                b = 0x4F;
                break;
            case '＂':
                b = 0x7F;
                break;
            case '＃':
                b = 0x7B;
                break;
            case '＄':
                b = 0x5B;
                break;
            case '％':
                b = 0x6C;
                break;
            case '＆':
                b = 0x50;
                break;
            case '＇':
                b = 0x7D;
                break;
            case '（':
                b = 0x4D;
                break;
            case '）':
                b = 0x5D;
                break;
            case '＊':
                b = 0x5C;
                break;
            case '＋':
                b = 0x4E;
                break;
            case '，':
                b = 0x6B;
                break;
            case '－':
                b = 0x60;
                break;
            case '．':
                b = 0x4B;
                break;
            case '／':
                b = 0x61;
                break;
            // The full-width digits use the consecutive bytes 0xF0 to 0xF9 in the same order as
            // the chars, so '５' gives 0xF5.
            case '０':
                b = 0xF0;
                break;
            case '１':
                b = 0xF1;
                break;
            case '２':
                b = 0xF2;
                break;
            case '３':
                b = 0xF3;
                break;
            case '４':
                b = 0xF4;
                break;
            case '５':
                b = 0xF5;
                break;
            case '６':
                b = 0xF6;
                break;
            case '７':
                b = 0xF7;
                break;
            case '８':
                b = 0xF8;
                break;
            case '９':
                b = 0xF9;
                break;
            case '：':
                b = 0x7A;
                break;
            case '；':
                b = 0x5E;
                break;
            case '＜':
                b = 0x4C;
                break;
            case '＝':
                b = 0x7E;
                break;
            case '＞':
                b = 0x6E;
                break;
            // These cases are not in code-point order; order has no effect in a switch, but each
            // char may appear only once, since a duplicate case label does not compile.
            case '｜':
                b = 0x6A;
                break;
            case '｛':
                b = 0xC0;
                break;
            case '｝':
                b = 0xD0;
                break;
            case '～':
                b = 0xA1;
                break;
            case '＠':
                b = 0x7C;
                break;
            case 'Ａ':
                b = 0xC1;
                break;
            case 'Ｂ':
                b = 0xC2;
                break;
            case 'Ｃ':
                b = 0xC3;
                break;
            case 'Ｄ':
                b = 0xC4;
                break;
            case 'Ｅ':
                b = 0xC5;
                break;
            case 'Ｆ':
                b = 0xC6;
                break;
            case 'Ｇ':
                b = 0xC7;
                break;
            case 'Ｈ':
                b = 0xC8;
                break;
            case 'Ｉ':
                b = 0xC9;
                break;
            case 'Ｊ':
                b = 0xD1;
                break;
            case 'Ｋ':
                b = 0xD2;
                break;
            case 'Ｌ':
                b = 0xD3;
                break;
            case 'Ｍ':
                b = 0xD4;
                break;
            case 'Ｎ':
                b = 0xD5;
                break;
            case 'Ｏ':
                b = 0xD6;
                break;
            case 'Ｐ':
                b = 0xD7;
                break;
            case 'Ｑ':
                b = 0xD8;
                break;
            case 'Ｒ':
                b = 0xD9;
                break;
            case 'Ｓ':
                b = 0xE2;
                break;
            case 'Ｔ':
                b = 0xE3;
                break;
            case 'Ｕ':
                b = 0xE4;
                break;
            case 'Ｖ':
                b = 0xE5;
                break;
            case 'Ｗ':
                b = 0xE6;
                break;
            case 'Ｘ':
                b = 0xE7;
                break;
            case 'Ｙ':
                b = 0xE8;
                break;
            case 'Ｚ':
                b = 0xE9;
                break;
            // Each byte here is a fixed literal and not computed from the char: '［' and '］' give
            // 0x4A and 0x5A, while '＼' gives 0xE0, far from its neighbours.
            case '［':
                b = 0x4A;
                break;
            case '＼':
                b = 0xE0;
                break;
            case '］':
                b = 0x5A;
                break;
            case '＾':
                b = 0x5F;
                break;
            case '＿':
                b = 0x6D;
                break;
            case '｀':
                b = 0x79;
                break;
            // Lowercase full-width letters follow the same three-block split as the capitals: 0x81
            // to 0x89, 0x91 to 0x99 and 0xA2 to 0xA9.
            case 'ａ':
                b = 0x81;
                break;
            case 'ｂ':
                b = 0x82;
                break;
            case 'ｃ':
                b = 0x83;
                break;
            case 'ｄ':
                b = 0x84;
                break;
            case 'ｅ':
                b = 0x85;
                break;
            case 'ｆ':
                b = 0x86;
                break;
            case 'ｇ':
                b = 0x87;
                break;
            case 'ｈ':
                b = 0x88;
                break;
            case 'ｉ':
                b = 0x89;
                break;
            case 'ｊ':
                b = 0x91;
                break;
            case 'ｋ':
                b = 0x92;
                break;
            case 'ｌ':
                b = 0x93;
                break;
            case 'ｍ':
                b = 0x94;
                break;
            case 'ｎ':
                b = 0x95;
                break;
            case 'ｏ':
                b = 0x96;
                break;
            case 'ｐ':
                b = 0x97;
                break;
            case 'ｑ':
                b = 0x98;
                break;
            case 'ｒ':
                b = 0x99;
                break;
            case 'ｓ':
                b = 0xA2;
                break;
            case 'ｔ':
                b = 0xA3;
                break;
            case 'ｕ':
                b = 0xA4;
                break;
            case 'ｖ':
                b = 0xA5;
                break;
            case 'ｗ':
                b = 0xA6;
                break;
            case 'ｘ':
                b = 0xA7;
                break;
            case 'ｙ':
                b = 0xA8;
                break;
            case 'ｚ':
                b = 0xA9;
                break;
            // Every char that is neither in the table nor listed above ends up here. That includes
            // each surrogate half of a character beyond the Basic Multilingual Plane, which
            // arrives as its own char, so such a character becomes two 0x6F bytes. Many different
            // chars therefore share one byte and cannot be told apart after encoding.
            default:
                b = 0x6F;
                break;
        }
        // The cast keeps the low eight bits: 0xF0, which is 240, becomes -16, the same bit pattern
        // that byteValue gives on the table path.
        return (byte) b;
    }

    /**
     * 解码一个字符。
     *
     * @param b 字节。
     * @return 字符。
     */
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xFF turns the signed byte back into its unsigned key, so -63 becomes 193,
        // which is 0xC1. Without the mask, bytes 0x80 to 0xFF would look up negative keys that the
        // table lacks, and get would return null. intValue then unboxes the stored code, and the
        // cast to char loses nothing because every stored code fits in 16 bits.
        return (char) decodeMap.get(b & 0xFF).intValue();
    }
}
