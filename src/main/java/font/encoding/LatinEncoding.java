/*
 * Builds a code-to-glyph-name table by making one addOctalMapping call per glyph. Each call pairs
 * a three-character code string, written with the digits 0 to 7, with a glyph name. All entries
 * are registered during construction, so an instance is complete as soon as the constructor
 * returns and nothing else has to be called first. EncodingTables keeps one shared instance in its
 * pdfEncoding field. After constructing it, EncodingTables puts more code-to-name pairs into it
 * from the resource file it reads, so the shared instance holds these entries plus whatever that
 * file adds.
 */
package font.encoding;

/**
 * Extends EncodingTables, so by the Java rule that a superclass is initialized before its
 * subclass, creating the first instance runs EncodingTables' static initializer first. That
 * initializer reads the resource file and builds the shared tables, so a failure there also makes
 * this constructor fail.
 */
public class LatinEncoding extends EncodingTables
{
    /**
     * The 229 calls cover every code from 030 to 377 except 177, 237 and 255, and no code is used
     * twice, so each covered code maps to exactly one name. Codes below 030 and the three gaps get
     * no entry from this constructor.
     */
    public LatinEncoding() {
        // Calls are sorted by glyph name in plain character order, not by code. That puts
        // uppercase names before lowercase ones, and "AE" before "Aacute" because 'E' sorts before
        // 'a'. Keeping this order lets a reader check whether a name is already present before
        // adding one.
        this.addOctalMapping("101", "A");
        this.addOctalMapping("306", "AE");
        this.addOctalMapping("301", "Aacute");
        this.addOctalMapping("302", "Acircumflex");
        this.addOctalMapping("304", "Adieresis");
        this.addOctalMapping("300", "Agrave");
        this.addOctalMapping("305", "Aring");
        this.addOctalMapping("303", "Atilde");
        this.addOctalMapping("102", "B");
        this.addOctalMapping("103", "C");
        this.addOctalMapping("307", "Ccedilla");
        this.addOctalMapping("104", "D");
        this.addOctalMapping("105", "E");
        this.addOctalMapping("311", "Eacute");
        this.addOctalMapping("312", "Ecircumflex");
        this.addOctalMapping("313", "Edieresis");
        this.addOctalMapping("310", "Egrave");
        this.addOctalMapping("320", "Eth");
        // Euro takes 240, the first code of the 240 to 277 run, which also holds the currency,
        // fraction, superscript and standalone accent names such as acute at 264 and cedilla at
        // 270.
        this.addOctalMapping("240", "Euro");
        this.addOctalMapping("106", "F");
        this.addOctalMapping("107", "G");
        this.addOctalMapping("110", "H");
        this.addOctalMapping("111", "I");
        this.addOctalMapping("315", "Iacute");
        this.addOctalMapping("316", "Icircumflex");
        this.addOctalMapping("317", "Idieresis");
        this.addOctalMapping("314", "Igrave");
        this.addOctalMapping("112", "J");
        this.addOctalMapping("113", "K");
        this.addOctalMapping("114", "L");
        // Lslash is the one capital letter coded outside the 101 to 132 and 300 to 336 runs apart
        // from OE, Scaron, Ydieresis and Zcaron, all of which sit in the 225 to 236 block.
        this.addOctalMapping("225", "Lslash");
        this.addOctalMapping("115", "M");
        this.addOctalMapping("116", "N");
        this.addOctalMapping("321", "Ntilde");
        this.addOctalMapping("117", "O");
        this.addOctalMapping("226", "OE");
        this.addOctalMapping("323", "Oacute");
        this.addOctalMapping("324", "Ocircumflex");
        this.addOctalMapping("326", "Odieresis");
        this.addOctalMapping("322", "Ograve");
        this.addOctalMapping("330", "Oslash");
        this.addOctalMapping("325", "Otilde");
        this.addOctalMapping("120", "P");
        this.addOctalMapping("121", "Q");
        this.addOctalMapping("122", "R");
        this.addOctalMapping("123", "S");
        this.addOctalMapping("227", "Scaron");
        this.addOctalMapping("124", "T");
        this.addOctalMapping("336", "Thorn");
        this.addOctalMapping("125", "U");
        this.addOctalMapping("332", "Uacute");
        this.addOctalMapping("333", "Ucircumflex");
        this.addOctalMapping("334", "Udieresis");
        this.addOctalMapping("331", "Ugrave");
        this.addOctalMapping("126", "V");
        this.addOctalMapping("127", "W");
        this.addOctalMapping("130", "X");
        this.addOctalMapping("131", "Y");
        this.addOctalMapping("335", "Yacute");
        this.addOctalMapping("230", "Ydieresis");
        this.addOctalMapping("132", "Z");
        this.addOctalMapping("231", "Zcaron");
        this.addOctalMapping("141", "a");
        this.addOctalMapping("341", "aacute");
        this.addOctalMapping("342", "acircumflex");
        this.addOctalMapping("264", "acute");
        this.addOctalMapping("344", "adieresis");
        this.addOctalMapping("346", "ae");
        this.addOctalMapping("340", "agrave");
        // Codes below 100 keep their leading zero, as in "046", so every code string in this table
        // is exactly three characters long.
        this.addOctalMapping("046", "ampersand");
        this.addOctalMapping("345", "aring");
        this.addOctalMapping("136", "asciicircum");
        this.addOctalMapping("176", "asciitilde");
        this.addOctalMapping("052", "asterisk");
        this.addOctalMapping("100", "at");
        this.addOctalMapping("343", "atilde");
        this.addOctalMapping("142", "b");
        this.addOctalMapping("134", "backslash");
        this.addOctalMapping("174", "bar");
        this.addOctalMapping("173", "braceleft");
        this.addOctalMapping("175", "braceright");
        this.addOctalMapping("133", "bracketleft");
        this.addOctalMapping("135", "bracketright");
        // Codes 030 to 037 hold only the eight accent glyphs breve, caron, circumflex, dotaccent,
        // hungarumlaut, ogonek, ring and tilde, and they are the lowest codes in the table.
        this.addOctalMapping("030", "breve");
        this.addOctalMapping("246", "brokenbar");
        // Codes 200 to 236 mix typographic marks (bullet, daggers, ellipsis, dashes, quotes,
        // trademark, the fi and fl ligatures) with letters from 225 up: Lslash, OE, Scaron,
        // Ydieresis, Zcaron, dotlessi, lslash, oe, scaron and zcaron.
        this.addOctalMapping("200", "bullet");
        this.addOctalMapping("143", "c");
        this.addOctalMapping("031", "caron");
        this.addOctalMapping("347", "ccedilla");
        this.addOctalMapping("270", "cedilla");
        this.addOctalMapping("242", "cent");
        this.addOctalMapping("032", "circumflex");
        this.addOctalMapping("072", "colon");
        this.addOctalMapping("054", "comma");
        this.addOctalMapping("251", "copyright");
        this.addOctalMapping("244", "currency");
        this.addOctalMapping("144", "d");
        this.addOctalMapping("201", "dagger");
        this.addOctalMapping("202", "daggerdbl");
        this.addOctalMapping("260", "degree");
        this.addOctalMapping("250", "dieresis");
        this.addOctalMapping("367", "divide");
        this.addOctalMapping("044", "dollar");
        this.addOctalMapping("033", "dotaccent");
        this.addOctalMapping("232", "dotlessi");
        this.addOctalMapping("145", "e");
        this.addOctalMapping("351", "eacute");
        this.addOctalMapping("352", "ecircumflex");
        this.addOctalMapping("353", "edieresis");
        this.addOctalMapping("350", "egrave");
        // Digit glyphs are registered under spelled-out names, so they are scattered through the
        // name-sorted list. Their codes still form one block, from 060 for zero to 071 for nine.
        this.addOctalMapping("070", "eight");
        this.addOctalMapping("203", "ellipsis");
        this.addOctalMapping("204", "emdash");
        this.addOctalMapping("205", "endash");
        this.addOctalMapping("075", "equal");
        this.addOctalMapping("360", "eth");
        this.addOctalMapping("041", "exclam");
        this.addOctalMapping("241", "exclamdown");
        this.addOctalMapping("146", "f");
        this.addOctalMapping("223", "fi");
        this.addOctalMapping("065", "five");
        this.addOctalMapping("224", "fl");
        this.addOctalMapping("206", "florin");
        this.addOctalMapping("064", "four");
        this.addOctalMapping("207", "fraction");
        this.addOctalMapping("147", "g");
        this.addOctalMapping("337", "germandbls");
        // grave at 140, asciicircum at 136 and asciitilde at 176 sit in the printable range. The
        // separately named circumflex (032) and tilde (037) sit in the low accent block, and
        // because the names differ, both pairs coexist.
        this.addOctalMapping("140", "grave");
        this.addOctalMapping("076", "greater");
        this.addOctalMapping("253", "guillemotleft");
        this.addOctalMapping("273", "guillemotright");
        this.addOctalMapping("210", "guilsinglleft");
        this.addOctalMapping("211", "guilsinglright");
        this.addOctalMapping("150", "h");
        this.addOctalMapping("034", "hungarumlaut");
        this.addOctalMapping("055", "hyphen");
        this.addOctalMapping("151", "i");
        this.addOctalMapping("355", "iacute");
        this.addOctalMapping("356", "icircumflex");
        this.addOctalMapping("357", "idieresis");
        this.addOctalMapping("354", "igrave");
        this.addOctalMapping("152", "j");
        this.addOctalMapping("153", "k");
        this.addOctalMapping("154", "l");
        this.addOctalMapping("074", "less");
        this.addOctalMapping("254", "logicalnot");
        this.addOctalMapping("233", "lslash");
        this.addOctalMapping("155", "m");
        this.addOctalMapping("257", "macron");
        // minus has its own code, 212, distinct from hyphen at 055.
        this.addOctalMapping("212", "minus");
        this.addOctalMapping("265", "mu");
        this.addOctalMapping("327", "multiply");
        this.addOctalMapping("156", "n");
        this.addOctalMapping("071", "nine");
        this.addOctalMapping("361", "ntilde");
        this.addOctalMapping("043", "numbersign");
        this.addOctalMapping("157", "o");
        this.addOctalMapping("363", "oacute");
        this.addOctalMapping("364", "ocircumflex");
        this.addOctalMapping("366", "odieresis");
        this.addOctalMapping("234", "oe");
        this.addOctalMapping("035", "ogonek");
        this.addOctalMapping("362", "ograve");
        this.addOctalMapping("061", "one");
        this.addOctalMapping("275", "onehalf");
        this.addOctalMapping("274", "onequarter");
        this.addOctalMapping("271", "onesuperior");
        this.addOctalMapping("252", "ordfeminine");
        this.addOctalMapping("272", "ordmasculine");
        this.addOctalMapping("370", "oslash");
        this.addOctalMapping("365", "otilde");
        this.addOctalMapping("160", "p");
        this.addOctalMapping("266", "paragraph");
        this.addOctalMapping("050", "parenleft");
        this.addOctalMapping("051", "parenright");
        this.addOctalMapping("045", "percent");
        this.addOctalMapping("056", "period");
        this.addOctalMapping("267", "periodcentered");
        this.addOctalMapping("213", "perthousand");
        this.addOctalMapping("053", "plus");
        this.addOctalMapping("261", "plusminus");
        this.addOctalMapping("161", "q");
        this.addOctalMapping("077", "question");
        this.addOctalMapping("277", "questiondown");
        this.addOctalMapping("042", "quotedbl");
        this.addOctalMapping("214", "quotedblbase");
        this.addOctalMapping("215", "quotedblleft");
        this.addOctalMapping("216", "quotedblright");
        this.addOctalMapping("217", "quoteleft");
        this.addOctalMapping("220", "quoteright");
        this.addOctalMapping("221", "quotesinglbase");
        this.addOctalMapping("047", "quotesingle");
        this.addOctalMapping("162", "r");
        this.addOctalMapping("256", "registered");
        this.addOctalMapping("036", "ring");
        this.addOctalMapping("163", "s");
        this.addOctalMapping("235", "scaron");
        this.addOctalMapping("247", "section");
        this.addOctalMapping("073", "semicolon");
        this.addOctalMapping("067", "seven");
        this.addOctalMapping("066", "six");
        this.addOctalMapping("057", "slash");
        // space at 040 is the lowest code outside the accent block. From 040 up to 176 the codes
        // run with no gaps.
        this.addOctalMapping("040", "space");
        this.addOctalMapping("243", "sterling");
        this.addOctalMapping("164", "t");
        this.addOctalMapping("376", "thorn");
        this.addOctalMapping("063", "three");
        this.addOctalMapping("276", "threequarters");
        this.addOctalMapping("263", "threesuperior");
        this.addOctalMapping("037", "tilde");
        this.addOctalMapping("222", "trademark");
        this.addOctalMapping("062", "two");
        this.addOctalMapping("262", "twosuperior");
        this.addOctalMapping("165", "u");
        this.addOctalMapping("372", "uacute");
        this.addOctalMapping("373", "ucircumflex");
        this.addOctalMapping("374", "udieresis");
        this.addOctalMapping("371", "ugrave");
        this.addOctalMapping("137", "underscore");
        this.addOctalMapping("166", "v");
        this.addOctalMapping("167", "w");
        this.addOctalMapping("170", "x");
        this.addOctalMapping("171", "y");
        this.addOctalMapping("375", "yacute");
        this.addOctalMapping("377", "ydieresis");
        this.addOctalMapping("245", "yen");
        this.addOctalMapping("172", "z");
        this.addOctalMapping("236", "zcaron");
        // Last call; once it returns, the instance holds all 229 entries and this class adds
        // nothing more.
        this.addOctalMapping("060", "zero");
    }
}
