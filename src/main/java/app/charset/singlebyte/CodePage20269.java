/*
 * Converts between chars and single bytes for code page 20269 using two static maps built once
 * when the class loads. decodeMap gives the char for each of the 256 byte values; encodeMap is its
 * reverse, built after decodeMap is complete and leaving out every entry that decodes to '?'.
 * encodeChar looks a char up in encodeMap and, for chars with no entry, uses a fixed list of
 * fallback bytes or '?'. decodeByte is a direct lookup that always finds an entry because every
 * byte value is listed. The base class receives the code page number and calls these two methods.
 */
package app.charset.singlebyte;

import java.util.HashMap;
import java.util.Map;

public class CodePage20269 extends AbstractSingleByteCodec {
	/**
	 * Keys are unsigned byte values 0x00..0xFF and values are UTF-16 code units; it is filled only
	 * in the static block and shared by all instances.
	 */
	private static HashMap<Integer, Integer> decodeMap = new HashMap<Integer, Integer>();
	/**
	 * Filled only from decodeMap in the static block, so it must be built after every decodeMap
	 * entry is in place.
	 */
	private static HashMap<Integer, Integer> encodeMap = new HashMap<Integer, Integer>();
	static {
		decodeMap.put(0x00, 0x0000); //    NULL
		decodeMap.put(0x01, 0x0001); // START OF HEADING
		decodeMap.put(0x02, 0x0002); // START OF TEXT
		decodeMap.put(0x03, 0x0003); // END OF TEXT
		decodeMap.put(0x04, 0x0004); // END OF TRANSMISSION
		decodeMap.put(0x05, 0x0005); // ENQUIRY
		decodeMap.put(0x06, 0x0006); // ACKNOWLEDGE
		decodeMap.put(0x07, 0x0007); // BELL
		decodeMap.put(0x08, 0x0008); // BACKSPACE
		decodeMap.put(0x09, 0x0009); // CHARACTER TABULATION
		decodeMap.put(0x0A, 0x000A); // LINE FEED (LF)
		decodeMap.put(0x0B, 0x000B); // LINE TABULATION
		decodeMap.put(0x0C, 0x000C); // FORM FEED (FF)
		decodeMap.put(0x0D, 0x000D); // CARRIAGE RETURN (CR)
		decodeMap.put(0x0E, 0x000E); // SHIFT OUT
		decodeMap.put(0x0F, 0x000F); // SHIFT IN
		decodeMap.put(0x10, 0x0010); // DATA LINK ESCAPE
		decodeMap.put(0x11, 0x0011); // DEVICE CONTROL ONE
		decodeMap.put(0x12, 0x0012); // DEVICE CONTROL TWO
		decodeMap.put(0x13, 0x0013); // DEVICE CONTROL THREE
		decodeMap.put(0x14, 0x0014); // DEVICE CONTROL FOUR
		decodeMap.put(0x15, 0x0015); // NEGATIVE ACKNOWLEDGE
		decodeMap.put(0x16, 0x0016); // SYNCHRONOUS IDLE
		decodeMap.put(0x17, 0x0017); // END OF TRANSMISSION BLOCK
		decodeMap.put(0x18, 0x0018); // CANCEL
		decodeMap.put(0x19, 0x0019); // END OF MEDIUM
		decodeMap.put(0x1A, 0x001A); // SUBSTITUTE
		decodeMap.put(0x1B, 0x001B); // ESCAPE
		decodeMap.put(0x1C, 0x001C); // INFORMATION SEPARATOR FOUR
		decodeMap.put(0x1D, 0x001D); // INFORMATION SEPARATOR THR 
		decodeMap.put(0x1E, 0x001E); // INFORMATION SEPARATOR TWO
		decodeMap.put(0x1F, 0x001F); // INFORMATION SEPARATOR ONE
		decodeMap.put(0x20, 0x0020); //    SPACE
		decodeMap.put(0x21, 0x0021); // !  EXCLAMATION MARK
		decodeMap.put(0x22, 0x0022); // "  QUOTATION MARK
		decodeMap.put(0x23, 0x0023); // #  NUMBER SIGN
		// Byte 0x24 decodes to the currency sign, not '$'; '$' comes from 0xA4 instead, and U+00A4
		// is also the value for 0xA8, so the reverse map can keep only one of those two bytes for
		// it.
		decodeMap.put(0x24, 0x00A4); // ¤  CURRENCY SIGN
		decodeMap.put(0x25, 0x0025); // %  PERCENT SIGN
		decodeMap.put(0x26, 0x0026); // &  AMPERSAND
		decodeMap.put(0x27, 0x0027); // '  APOSTROPHE
		decodeMap.put(0x28, 0x0028); // (  LEFT PARENTHESIS
		decodeMap.put(0x29, 0x0029); // )  RIGHT PARENTHESIS
		decodeMap.put(0x2A, 0x002A); // *  ASTERISK
		decodeMap.put(0x2B, 0x002B); // +  PLUS SIGN
		decodeMap.put(0x2C, 0x002C); // ,  COMMA
		decodeMap.put(0x2D, 0x002D); // -  HYPHEN-MINUS
		decodeMap.put(0x2E, 0x002E); // .  FULL STOP
		decodeMap.put(0x2F, 0x002F); // /  SOLIDUS
		decodeMap.put(0x30, 0x0030); // 0  DIGIT ZERO
		decodeMap.put(0x31, 0x0031); // 1  DIGIT ONE
		decodeMap.put(0x32, 0x0032); // 2  DIGIT TWO
		decodeMap.put(0x33, 0x0033); // 3  DIGIT THREE
		decodeMap.put(0x34, 0x0034); // 4  DIGIT FOUR
		decodeMap.put(0x35, 0x0035); // 5  DIGIT FIVE
		decodeMap.put(0x36, 0x0036); // 6  DIGIT SIX
		decodeMap.put(0x37, 0x0037); // 7  DIGIT SEVEN
		decodeMap.put(0x38, 0x0038); // 8  DIGIT EIGHT
		decodeMap.put(0x39, 0x0039); // 9  DIGIT NINE
		decodeMap.put(0x3A, 0x003A); // :  COLON
		decodeMap.put(0x3B, 0x003B); // ;  SEMICOLON
		decodeMap.put(0x3C, 0x003C); // <  LESS-THAN SIGN
		decodeMap.put(0x3D, 0x003D); // =  EQUALS SIGN
		decodeMap.put(0x3E, 0x003E); // >  GREATER-THAN SIGN
		decodeMap.put(0x3F, 0x003F); // ?  QUESTION MARK
		// Bytes 0x25..0x7E decode to the same code point, so these chars round-trip through
		// encodeMap.
		decodeMap.put(0x40, 0x0040); // @  COMMERCIAL AT
		decodeMap.put(0x41, 0x0041); // A  LATIN CAPITAL LETTER A
		decodeMap.put(0x42, 0x0042); // B  LATIN CAPITAL LETTER B
		decodeMap.put(0x43, 0x0043); // C  LATIN CAPITAL LETTER C
		decodeMap.put(0x44, 0x0044); // D  LATIN CAPITAL LETTER D
		decodeMap.put(0x45, 0x0045); // E  LATIN CAPITAL LETTER E
		decodeMap.put(0x46, 0x0046); // F  LATIN CAPITAL LETTER F
		decodeMap.put(0x47, 0x0047); // G  LATIN CAPITAL LETTER G
		decodeMap.put(0x48, 0x0048); // H  LATIN CAPITAL LETTER H
		decodeMap.put(0x49, 0x0049); // I  LATIN CAPITAL LETTER I
		decodeMap.put(0x4A, 0x004A); // J  LATIN CAPITAL LETTER J
		decodeMap.put(0x4B, 0x004B); // K  LATIN CAPITAL LETTER K
		decodeMap.put(0x4C, 0x004C); // L  LATIN CAPITAL LETTER L
		decodeMap.put(0x4D, 0x004D); // M  LATIN CAPITAL LETTER M
		decodeMap.put(0x4E, 0x004E); // N  LATIN CAPITAL LETTER N
		decodeMap.put(0x4F, 0x004F); // O  LATIN CAPITAL LETTER O
		decodeMap.put(0x50, 0x0050); // P  LATIN CAPITAL LETTER P
		decodeMap.put(0x51, 0x0051); // Q  LATIN CAPITAL LETTER Q
		decodeMap.put(0x52, 0x0052); // R  LATIN CAPITAL LETTER R
		decodeMap.put(0x53, 0x0053); // S  LATIN CAPITAL LETTER S
		decodeMap.put(0x54, 0x0054); // T  LATIN CAPITAL LETTER T
		decodeMap.put(0x55, 0x0055); // U  LATIN CAPITAL LETTER U
		decodeMap.put(0x56, 0x0056); // V  LATIN CAPITAL LETTER V
		decodeMap.put(0x57, 0x0057); // W  LATIN CAPITAL LETTER W
		decodeMap.put(0x58, 0x0058); // X  LATIN CAPITAL LETTER X
		decodeMap.put(0x59, 0x0059); // Y  LATIN CAPITAL LETTER Y
		decodeMap.put(0x5A, 0x005A); // Z  LATIN CAPITAL LETTER Z
		decodeMap.put(0x5B, 0x005B); // [  LEFT SQUARE BRACKET
		decodeMap.put(0x5C, 0x005C); // \  REVERSE SOLIDUS
		decodeMap.put(0x5D, 0x005D); // ]  RIGHT SQUARE BRACKET
		decodeMap.put(0x5E, 0x005E); // ^  CIRCUMFLEX ACCENT
		decodeMap.put(0x5F, 0x005F); // _  LOW LINE
		decodeMap.put(0x60, 0x0060); // `  GRAVE ACCENT
		decodeMap.put(0x61, 0x0061); // a  LATIN SMALL LETTER A
		decodeMap.put(0x62, 0x0062); // b  LATIN SMALL LETTER B
		decodeMap.put(0x63, 0x0063); // c  LATIN SMALL LETTER C
		decodeMap.put(0x64, 0x0064); // d  LATIN SMALL LETTER D
		decodeMap.put(0x65, 0x0065); // e  LATIN SMALL LETTER E
		decodeMap.put(0x66, 0x0066); // f  LATIN SMALL LETTER F
		decodeMap.put(0x67, 0x0067); // g  LATIN SMALL LETTER G
		decodeMap.put(0x68, 0x0068); // h  LATIN SMALL LETTER H
		decodeMap.put(0x69, 0x0069); // i  LATIN SMALL LETTER I
		decodeMap.put(0x6A, 0x006A); // j  LATIN SMALL LETTER J
		decodeMap.put(0x6B, 0x006B); // k  LATIN SMALL LETTER K
		decodeMap.put(0x6C, 0x006C); // l  LATIN SMALL LETTER L
		decodeMap.put(0x6D, 0x006D); // m  LATIN SMALL LETTER M
		decodeMap.put(0x6E, 0x006E); // n  LATIN SMALL LETTER N
		decodeMap.put(0x6F, 0x006F); // o  LATIN SMALL LETTER O
		decodeMap.put(0x70, 0x0070); // p  LATIN SMALL LETTER P
		decodeMap.put(0x71, 0x0071); // q  LATIN SMALL LETTER Q
		decodeMap.put(0x72, 0x0072); // r  LATIN SMALL LETTER R
		decodeMap.put(0x73, 0x0073); // s  LATIN SMALL LETTER S
		decodeMap.put(0x74, 0x0074); // t  LATIN SMALL LETTER T
		decodeMap.put(0x75, 0x0075); // u  LATIN SMALL LETTER U
		decodeMap.put(0x76, 0x0076); // v  LATIN SMALL LETTER V
		decodeMap.put(0x77, 0x0077); // w  LATIN SMALL LETTER W
		decodeMap.put(0x78, 0x0078); // x  LATIN SMALL LETTER X
		decodeMap.put(0x79, 0x0079); // y  LATIN SMALL LETTER Y
		decodeMap.put(0x7A, 0x007A); // z  LATIN SMALL LETTER Z
		decodeMap.put(0x7B, 0x007B); // {  LEFT CURLY BRACKET
		decodeMap.put(0x7C, 0x007C); // |  VERTICAL LINE
		decodeMap.put(0x7D, 0x007D); // }  RIGHT CURLY BRACKET
		// Byte 0x7E decodes to U+007E, and 0xC4 decodes to U+007E too, so the two bytes compete
		// for the same key in encodeMap.
		decodeMap.put(0x7E, 0x007E); // ˜  TILDE
		// Byte 0x7F decodes to a private-use char, not DEL; no byte decodes to U+007F, so
		// encodeChar sends U+007F to '?'.
		decodeMap.put(0x7F, 0xF8F6); //    PRIVATE USE AREA
		// Bytes 0x80..0x9D decode to the C1 control chars with the same number, so they
		// round-trip.
		decodeMap.put(0x80, 0x0080); //    PADDING CHARACTER
		decodeMap.put(0x81, 0x0081); //    HIGH OCTET PRESET
		decodeMap.put(0x82, 0x0082); //    BREAK PERMITTED HERE
		decodeMap.put(0x83, 0x0083); //    NO BREAK HERE
		decodeMap.put(0x84, 0x0084); //    INDEX
		decodeMap.put(0x85, 0x0085); //    NEXT LINE (NEL)
		decodeMap.put(0x86, 0x0086); //    START OF SELECTED AREA
		decodeMap.put(0x87, 0x0087); //    END OF SELECTED AREA
		decodeMap.put(0x88, 0x0088); //    CHARACTER TABULATION SET
		decodeMap.put(0x89, 0x0089); //    CHARACTER TABULATION WITH
		decodeMap.put(0x8A, 0x008A); //    LINE TABULATION SET
		decodeMap.put(0x8B, 0x008B); //    PARTIAL LINE DOWN
		decodeMap.put(0x8C, 0x008C); //    PARTIAL LINE UP
		decodeMap.put(0x8D, 0x008D); //    REVERSE LINE FEED
		decodeMap.put(0x8E, 0x008E); //    SINGLE SHIFT TWO
		decodeMap.put(0x8F, 0x008F); //    SINGLE SHIFT THREE
		decodeMap.put(0x90, 0x0090); //    DEVICE CONTROL STRING
		decodeMap.put(0x91, 0x0091); //    PRIVATE USE ONE
		decodeMap.put(0x92, 0x0092); //    PRIVATE USE TWO
		decodeMap.put(0x93, 0x0093); //    SET TRANSMIT STATE
		decodeMap.put(0x94, 0x0094); //    CANCEL CHARACTER
		decodeMap.put(0x95, 0x0095); //    MESSAGE WAITING
		decodeMap.put(0x96, 0x0096); //    START OF GUARDED AREA
		decodeMap.put(0x97, 0x0097); //    END OF GUARDED AREA
		decodeMap.put(0x98, 0x0098); //    START OF STRING
		decodeMap.put(0x99, 0x0099); //    SINGLE GRAPHIC CHARACTER INTRODUCER
		decodeMap.put(0x9A, 0x009A); //    SINGLE CHARACTER INTRODUCER
		decodeMap.put(0x9B, 0x009B); //    CONTROL SEQUENCE INTRODUCER
		decodeMap.put(0x9C, 0x009C); //    STRING TERMINATOR
		decodeMap.put(0x9D, 0x009D); //    OPERATING SYSTEM COMMAND
		// Bytes that decode to '?' are kept out of encodeMap by the filter in the loop below, so
		// they never take over the encoding of '?'.
		decodeMap.put(0x9E, 0x003F); //    (no mapping)
		decodeMap.put(0x9F, 0x003F); //    (no mapping)
		// From 0xA0 upward many bytes decode to a code point with a different number, so encoding
		// goes through encodeMap rather than a plain cast.
		decodeMap.put(0xA0, 0x00A0); //    NO-BREAK SPACE
		decodeMap.put(0xA1, 0x00A1); // ¡  INVERTED EXCLAMATION MARK
		decodeMap.put(0xA2, 0x00A2); // ¢  CENT SIGN
		decodeMap.put(0xA3, 0x00A3); // £  POUND SIGN
		// The swap with 0x24: '$' encodes to 0xA4 because 0xA4 is the only byte that decodes to
		// it.
		decodeMap.put(0xA4, 0x0024); // $  DOLLAR SIGN
		decodeMap.put(0xA5, 0x00A5); // ¥  YEN SIGN
		// U+0023 is also the value for 0x23, so '#' has two candidate bytes in encodeMap.
		decodeMap.put(0xA6, 0x0023); // #  NUMBER SIGN
		decodeMap.put(0xA7, 0x00A7); // §  SECTION SIGN
		// Second byte decoding to U+00A4, alongside 0x24.
		decodeMap.put(0xA8, 0x00A4); // ¤  CURRENCY SIGN
		decodeMap.put(0xA9, 0x2018); // ‘  LEFT SINGLE QUOTATION MARK
		decodeMap.put(0xAA, 0x201C); // “  LEFT DOUBLE QUOTATION MARK
		decodeMap.put(0xAB, 0x00AB); // «  LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeMap.put(0xAC, 0x2190); // ←  LEFTWARDS ARROW
		decodeMap.put(0xAD, 0x2191); // ↑  UPWARDS ARROW
		decodeMap.put(0xAE, 0x2192); // →  RIGHTWARDS ARROW
		decodeMap.put(0xAF, 0x2193); // ↓  DOWNWARDS ARROW
		decodeMap.put(0xB0, 0x00B0); // °  DEGREE SIGN
		decodeMap.put(0xB1, 0x00B1); // ±  PLUS-MINUS SIGN
		decodeMap.put(0xB2, 0x00B2); // ²  SUPERSCRIPT TWO
		decodeMap.put(0xB3, 0x00B3); // ³  SUPERSCRIPT THREE
		// Byte 0xB4 decodes to the multiplication sign; the acute accent U+00B4 comes from 0xC2
		// instead.
		decodeMap.put(0xB4, 0x00D7); // ×  MULTIPLICATION SIGN
		decodeMap.put(0xB5, 0x00B5); // µ  MICRO SIGN
		decodeMap.put(0xB6, 0x00B6); // ¶  PILCROW SIGN
		decodeMap.put(0xB7, 0x00B7); // ·  MIDDLE DOT
		decodeMap.put(0xB8, 0x00F7); // ÷  DIVISION SIGN
		decodeMap.put(0xB9, 0x2019); // ’  RIGHT SINGLE QUOTATION MARK
		decodeMap.put(0xBA, 0x201D); // ”  RIGHT DOUBLE QUOTATION MARK
		decodeMap.put(0xBB, 0x00BB); // »  RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeMap.put(0xBC, 0x00BC); // ¼  VULGAR FRACTION ONE QUARTER
		decodeMap.put(0xBD, 0x00BD); // ½  VULGAR FRACTION ONE HALF
		// Decodes to a private-use char, so U+00BE has no table entry; the fallback switch in
		// encodeChar sends it back to 0xBE.
		decodeMap.put(0xBE, 0xF8F7); //    PRIVATE USE AREA
		decodeMap.put(0xBF, 0x00BF); // ¿  INVERTED QUESTION MARK
		decodeMap.put(0xC0, 0x003F); //    (no mapping)
		// U+0060 is also the value for 0x60, so the grave accent has two candidate bytes.
		decodeMap.put(0xC1, 0x0060); // `  GRAVE ACCENT
		decodeMap.put(0xC2, 0x00B4); // ´  ACUTE ACCENT
		// U+005E is also the value for 0x5E, so the circumflex has two candidate bytes.
		decodeMap.put(0xC3, 0x005E); // ^  CIRCUMFLEX ACCENT
		decodeMap.put(0xC4, 0x007E); // ~  TILDE
		decodeMap.put(0xC5, 0x00AF); // ¯  MACRON
		// Each byte decodes on its own, so combining marks come out as separate chars; nothing
		// joins them with a neighbouring byte.
		decodeMap.put(0xC6, 0x0306); //    COMBINING BREVE
		// Private-use value; U+0307 has no entry and the fallback switch sends it to 0xC7.
		decodeMap.put(0xC7, 0xF8F8); //    PRIVATE USE AREA
		decodeMap.put(0xC8, 0x0308); //    COMBINING DIAERESIS
		decodeMap.put(0xC9, 0x003F); //    (no mapping)
		decodeMap.put(0xCA, 0x030A); //    COMBINING RING ABOVE
		decodeMap.put(0xCB, 0x0327); //    COMBINING CEDILLA
		decodeMap.put(0xCC, 0x0332); //    COMBINING LOW LINE
		decodeMap.put(0xCD, 0x030B); //    COMBINING DOUBLE ACUTE ACCENT
		decodeMap.put(0xCE, 0x0328); //    COMBINING OGONEK
		decodeMap.put(0xCF, 0x030C); //    COMBINING CARON
		decodeMap.put(0xD0, 0x2015); // ―  HORIZONTAL BAR
		decodeMap.put(0xD1, 0x00B9); // ¹  SUPERSCRIPT ONE
		decodeMap.put(0xD2, 0x00AE); // ®  REGISTERED SIGN
		decodeMap.put(0xD3, 0x00A9); // ©  COPYRIGHT SIGN
		decodeMap.put(0xD4, 0x2122); // ™  TRADE MARK SIGN
		decodeMap.put(0xD5, 0x2669); // ♩  QUARTER NOTE
		// Bytes 0xD6..0xD9 decode to private-use chars; the fallback switch sends U+00AC to 0xD6
		// and U+00A6 to 0xD7.
		decodeMap.put(0xD6, 0xF8F9); //    PRIVATE USE AREA
		decodeMap.put(0xD7, 0xF8FA); //    PRIVATE USE AREA
		decodeMap.put(0xD8, 0xF8FB); //    PRIVATE USE AREA
		decodeMap.put(0xD9, 0xF8FC); //    PRIVATE USE AREA
		decodeMap.put(0xDA, 0x003F); //    (no mapping)
		decodeMap.put(0xDB, 0x003F); //    (no mapping)
		decodeMap.put(0xDC, 0x215B); // ⅛  VULGAR FRACTION ONE EIGHTH
		decodeMap.put(0xDD, 0x215C); // ⅜  VULGAR FRACTION THREE EIGHTHS
		decodeMap.put(0xDE, 0x215D); // ⅝  VULGAR FRACTION FIVE EIGHTHS
		decodeMap.put(0xDF, 0x215E); // ⅞  VULGAR FRACTION SEVEN EIGHTHS
		decodeMap.put(0xE0, 0x2126); // Ω  OHM SIGN
		decodeMap.put(0xE1, 0x00C6); // Æ  LATIN CAPITAL LETTER AE
		decodeMap.put(0xE2, 0x00D0); // Ð  LATIN CAPITAL LETTER ETH
		// Private-use value; U+00AA has no entry and the fallback switch sends it to 0xE3.
		decodeMap.put(0xE3, 0xF8FD); //    PRIVATE USE AREA
		decodeMap.put(0xE4, 0x0126); // Ħ  LATIN CAPITAL LETTER H WITH STROKE
		decodeMap.put(0xE5, 0x003F); //    (no mapping)
		decodeMap.put(0xE6, 0x0132); // Ĳ  LATIN CAPITAL LIGATURE IJ
		decodeMap.put(0xE7, 0x013F); // Ŀ  LATIN CAPITAL LETTER L WITH MIDDLE DOT
		decodeMap.put(0xE8, 0x0141); // Ł  LATIN CAPITAL LETTER L WITH STROKE
		decodeMap.put(0xE9, 0x00D8); // Ø  LATIN CAPITAL LETTER O WITH STROKE
		decodeMap.put(0xEA, 0x0152); // Œ  LATIN CAPITAL LIGATURE OE
		decodeMap.put(0xEB, 0x00BA); // º  MASCULINE ORDINAL INDICATOR
		decodeMap.put(0xEC, 0x00DE); // Þ  LATIN CAPITAL LETTER THORN
		decodeMap.put(0xED, 0x0166); // Ŧ  LATIN CAPITAL LETTER T WITH STROKE
		decodeMap.put(0xEE, 0x014A); // Ŋ  LATIN CAPITAL LETTER ENG
		decodeMap.put(0xEF, 0x0149); // ŉ  LATIN SMALL LETTER N PRECEDED BY APOSTROPHE
		decodeMap.put(0xF0, 0x0138); // ĸ  LATIN SMALL LETTER KRA
		decodeMap.put(0xF1, 0x00E6); // æ  LATIN SMALL LETTER AE
		decodeMap.put(0xF2, 0x0111); // đ  LATIN SMALL LETTER D WITH STROKE
		decodeMap.put(0xF3, 0x00F0); // ð  LATIN SMALL LETTER ETH
		decodeMap.put(0xF4, 0x0127); // ħ  LATIN SMALL LETTER H WITH STROKE
		decodeMap.put(0xF5, 0x0131); // ı  LATIN SMALL LETTER DOTLESS I
		decodeMap.put(0xF6, 0x0133); // ĳ  LATIN SMALL LIGATURE IJ
		decodeMap.put(0xF7, 0x0140); // ŀ  LATIN SMALL LETTER L WITH MIDDLE DOT
		decodeMap.put(0xF8, 0x0142); // ł  LATIN SMALL LETTER L WITH STROKE
		decodeMap.put(0xF9, 0x00F8); // ø  LATIN SMALL LETTER O WITH STROKE
		decodeMap.put(0xFA, 0x0153); // œ  LATIN SMALL LIGATURE OE
		decodeMap.put(0xFB, 0x00DF); // ß  LATIN SMALL LETTER SHARP S
		decodeMap.put(0xFC, 0x00FE); // þ  LATIN SMALL LETTER THORN
		decodeMap.put(0xFD, 0x0167); // ŧ  LATIN SMALL LETTER T WITH STROKE
		// Private-use value; U+014B has no entry and the fallback switch sends it to 0xFE.
		decodeMap.put(0xFE, 0xF8FE); //    PRIVATE USE AREA
		// Last of 256 keys, so every byte value 0x00..0xFF is present and decodeByte's lookup
		// never misses.
		decodeMap.put(0xFF, 0xF8FF); //    PRIVATE USE AREA
		
		// Builds the reverse map; where several bytes decode to the same char, a byte that decodes
		// to its own value is kept, otherwise each put overwrites the last, so the byte kept
		// depends on the HashMap's iteration order.
		for(Map.Entry<Integer, Integer> e : decodeMap.entrySet()) {
			// The Integer is unboxed, so this compares numerically; it drops byte 0x3F and the (no
			// mapping) bytes, which also decode to '?'. '?' therefore has no key and reaches the
			// fallback default, which gives the same byte 0x3F.
			if(e.getValue() != 0x3F && !e.getValue().equals(encodeMap.get(e.getValue()))) {
				encodeMap.put(e.getValue(), e.getKey());
			}
		}
	}
	
	public CodePage20269() {
		// Passes this table's code page number to the base codec.
		super(20269);
	}
	
	@Override
	protected final byte encodeChar(char glyph) {
		// Widening the char gives 0..65535, boxed to match the Integer keys.
		if(encodeMap.containsKey((int)glyph)) {
			// byteValue keeps the low 8 bits, so 0xE1 (225) becomes the byte -31, whose bit
			// pattern is 0xE1.
			return encodeMap.get((int)glyph).byteValue();
		}
		else {
			// Chars without a table entry fall back to fixed bytes or '?'
			byte result = 0x3F; // '?'
			// These chars have no entry because their bytes decode to private-use values, so
			// encoding and decoding do not round-trip them: U+00A6 encodes to 0xD7, but 0xD7
			// decodes to U+F8FA.
			switch(glyph) {
			case (char)0x00A6: // BROKEN BAR
				result = (byte)0xD7;
				break;
			case (char)0x00AC: // NOT SIGN
				result = (byte)0xD6;
				break;
			case (char)0x00AA: // FEMININE ORDINAL INDICATOR
				result = (byte)0xE3;
				break;
			case (char)0x00AD: // SOFT HYPHEN
				result = (byte)0xFF;
				break;
			case (char)0x00BE: // VULGAR FRACTION THREE QUARTERS
				result = (byte)0xBE;
				break;
			case (char)0x014B: // LATIN SMALL LETTER ENG
				result = (byte)0xFE;
				break;
			case (char)0x0307: // COMBINING DOT ABOVE
				result = (byte)0xC7;
				break;
			
			}
			// Any other char without an entry, such as U+20AC, becomes 0x3F.
			return result;
		}
	}
	
	@Override
	protected final char decodeByte(byte simpleByte) {
		// Masking makes the signed byte an unsigned key: (byte)0xE1 is -31, & 0xFF gives 225,
		// which maps to U+00C6.
		char result = (char)decodeMap.get((int)simpleByte & 0xFF).intValue();
		return result;
	}
}
