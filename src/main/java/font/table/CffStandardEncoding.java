package font.table;

import app.arrays.SystemArray;
import font.encoding.GlyphNames;
import app.collections.generic.GrowableList;
import app.arrays.encoding.CodePage;

public class CffStandardEncoding implements CharEncoding, TableSource {
    private volatile StringIntMap glyphNameMap;
    private volatile StringIntMap charCodeMap;
    private volatile String[] standardNames;
    private Object standardNamesLock = new Object();
    private Object glyphNamesLock = new Object();
    private Object charCodeMapLock = new Object();
    private FontSet fontProgram;

    CffStandardEncoding(FontSet fontProgram) {
        new GrowableList<Integer>();
        this.fontProgram = fontProgram;
    }

    String[] getStandardNames() {
        if (this.standardNames == null) {
            synchronized (this.standardNamesLock) {
                if (this.standardNames == null) {
                    String[] names = new String[391];
                    names[0] = ".notdef";
                    names[1] = "space";
                    names[2] = "exclam";
                    names[3] = "quotedbl";
                    names[4] = "numbersign";
                    names[5] = "dollar";
                    names[6] = "percent";
                    names[7] = "ampersand";
                    names[8] = "quoteright";
                    names[9] = "parenleft";
                    names[10] = "parenright";
                    names[11] = "asterisk";
                    names[12] = "plus";
                    names[13] = "comma";
                    names[14] = "hyphen";
                    names[15] = "period";
                    names[16] = "slash";
                    names[17] = "zero";
                    names[18] = "one";
                    names[19] = "two";
                    names[20] = "three";
                    names[21] = "four";
                    names[22] = "five";
                    names[23] = "six";
                    names[24] = "seven";
                    names[25] = "eight";
                    names[26] = "nine";
                    names[27] = "colon";
                    names[28] = "semicolon";
                    names[29] = "less";
                    names[30] = "equal";
                    names[31] = "greater";
                    names[32] = "question";
                    names[33] = "at";
                    names[34] = "A";
                    names[35] = "B";
                    names[36] = "C";
                    names[37] = "D";
                    names[38] = "E";
                    names[39] = "F";
                    names[40] = "G";
                    names[41] = "H";
                    names[42] = "I";
                    names[43] = "J";
                    names[44] = "K";
                    names[45] = "L";
                    names[46] = "M";
                    names[47] = "N";
                    names[48] = "O";
                    names[49] = "P";
                    names[50] = "Q";
                    names[51] = "R";
                    names[52] = "S";
                    names[53] = "T";
                    names[54] = "U";
                    names[55] = "V";
                    names[56] = "W";
                    names[57] = "X";
                    names[58] = "Y";
                    names[59] = "Z";
                    names[60] = "bracketleft";
                    names[61] = "backslash";
                    names[62] = "bracketright";
                    names[63] = "asciicircum";
                    names[64] = "underscore";
                    names[65] = "quoteleft";
                    names[66] = "a";
                    names[67] = "b";
                    names[68] = "c";
                    names[69] = "d";
                    names[70] = "e";
                    names[71] = "f";
                    names[72] = "g";
                    names[73] = "h";
                    names[74] = "i";
                    names[75] = "j";
                    names[76] = "k";
                    names[77] = "l";
                    names[78] = "m";
                    names[79] = "n";
                    names[80] = "o";
                    names[81] = "p";
                    names[82] = "q";
                    names[83] = "r";
                    names[84] = "s";
                    names[85] = "t";
                    names[86] = "u";
                    names[87] = "v";
                    names[88] = "w";
                    names[89] = "x";
                    names[90] = "y";
                    names[91] = "z";
                    names[92] = "braceleft";
                    names[93] = "bar";
                    names[94] = "braceright";
                    names[95] = "asciitilde";
                    names[96] = "exclamdown";
                    names[97] = "cent";
                    names[98] = "sterling";
                    names[99] = "fraction";
                    names[100] = "yen";
                    names[101] = "florin";
                    names[102] = "section";
                    names[103] = "currency";
                    names[104] = "quotesingle";
                    names[105] = "quotedblleft";
                    names[106] = "guillemotleft";
                    names[107] = "guilsinglleft";
                    names[108] = "guilsinglright";
                    names[109] = "fi";
                    names[110] = "fl";
                    names[111] = "endash";
                    names[112] = "dagger";
                    names[113] = "daggerdbl";
                    names[114] = "periodcentered";
                    names[115] = "paragraph";
                    names[116] = "bullet";
                    names[117] = "quotesinglbase";
                    names[118] = "quotedblbase";
                    names[119] = "quotedblright";
                    names[120] = "guillemotright";
                    names[121] = "ellipsis";
                    names[122] = "perthousand";
                    names[123] = "questiondown";
                    names[124] = "grave";
                    names[125] = "acute";
                    names[126] = "circumflex";
                    names[127] = "tilde";
                    names[128] = "macron";
                    names[129] = "breve";
                    names[130] = "dotaccent";
                    names[131] = "dieresis";
                    names[132] = "ring";
                    names[133] = "cedilla";
                    names[134] = "hungarumlaut";
                    names[135] = "ogonek";
                    names[136] = "caron";
                    names[137] = "emdash";
                    names[138] = "AE";
                    names[139] = "ordfeminine";
                    names[140] = "Lslash";
                    names[141] = "Oslash";
                    names[142] = "OE";
                    names[143] = "ordmasculine";
                    names[144] = "ae";
                    names[145] = "dotlessi";
                    names[146] = "lslash";
                    names[147] = "oslash";
                    names[148] = "oe";
                    names[149] = "germandbls";
                    names[150] = "onesuperior";
                    names[151] = "logicalnot";
                    names[152] = "mu";
                    names[153] = "trademark";
                    names[154] = "Eth";
                    names[155] = "onehalf";
                    names[156] = "plusminus";
                    names[157] = "Thorn";
                    names[158] = "onequarter";
                    names[159] = "divide";
                    names[160] = "brokenbar";
                    names[161] = "degree";
                    names[162] = "thorn";
                    names[163] = "threequarters";
                    names[164] = "twosuperior";
                    names[165] = "registered";
                    names[166] = "minus";
                    names[167] = "eth";
                    names[168] = "multiply";
                    names[169] = "threesuperior";
                    names[170] = "copyright";
                    names[171] = "Aacute";
                    names[172] = "Acircumflex";
                    names[173] = "Adieresis";
                    names[174] = "Agrave";
                    names[175] = "Aring";
                    names[176] = "Atilde";
                    names[177] = "Ccedilla";
                    names[178] = "Eacute";
                    names[179] = "Ecircumflex";
                    names[180] = "Edieresis";
                    names[181] = "Egrave";
                    names[182] = "Iacute";
                    names[183] = "Icircumflex";
                    names[184] = "Idieresis";
                    names[185] = "Igrave";
                    names[186] = "Ntilde";
                    names[187] = "Oacute";
                    names[188] = "Ocircumflex";
                    names[189] = "Odieresis";
                    names[190] = "Ograve";
                    names[191] = "Otilde";
                    names[192] = "Scaron";
                    names[193] = "Uacute";
                    names[194] = "Ucircumflex";
                    names[195] = "Udieresis";
                    names[196] = "Ugrave";
                    names[197] = "Yacute";
                    names[198] = "Ydieresis";
                    names[199] = "Zcaron";
                    names[200] = "aacute";
                    names[201] = "acircumflex";
                    names[202] = "adieresis";
                    names[203] = "agrave";
                    names[204] = "aring";
                    names[205] = "atilde";
                    names[206] = "ccedilla";
                    names[207] = "eacute";
                    names[208] = "ecircumflex";
                    names[209] = "edieresis";
                    names[210] = "egrave";
                    names[211] = "iacute";
                    names[212] = "icircumflex";
                    names[213] = "idieresis";
                    names[214] = "igrave";
                    names[215] = "ntilde";
                    names[216] = "oacute";
                    names[217] = "ocircumflex";
                    names[218] = "odieresis";
                    names[219] = "ograve";
                    names[220] = "otilde";
                    names[221] = "scaron";
                    names[222] = "uacute";
                    names[223] = "ucircumflex";
                    names[224] = "udieresis";
                    names[225] = "ugrave";
                    names[226] = "yacute";
                    names[227] = "ydieresis";
                    names[228] = "zcaron";
                    names[229] = "exclamsmall";
                    names[230] = "Hungarumlautsmall";
                    names[231] = "dollaroldstyle";
                    names[232] = "dollarsuperior";
                    names[233] = "ampersandsmall";
                    names[234] = "Acutesmall";
                    names[235] = "parenleftsuperior";
                    names[236] = "parenrightsuperior";
                    names[237] = "twodotenleader";
                    names[238] = "onedotenleader";
                    names[239] = "zerooldstyle";
                    names[240] = "oneoldstyle";
                    names[241] = "twooldstyle";
                    names[242] = "threeoldstyle";
                    names[243] = "fouroldstyle";
                    names[244] = "fiveoldstyle";
                    names[245] = "sixoldstyle";
                    names[246] = "sevenoldstyle";
                    names[247] = "eightoldstyle";
                    names[248] = "nineoldstyle";
                    names[249] = "commasuperior";
                    names[250] = "threequartersemdash";
                    names[251] = "periodsuperior";
                    names[252] = "questionsmall";
                    names[253] = "asuperior";
                    names[254] = "bsuperior";
                    names[255] = "centsuperior";
                    names[256] = "dsuperior";
                    names[257] = "esuperior";
                    names[258] = "isuperior";
                    names[259] = "lsuperior";
                    names[260] = "msuperior";
                    names[261] = "nsuperior";
                    names[262] = "osuperior";
                    names[263] = "rsuperior";
                    names[264] = "ssuperior";
                    names[265] = "tsuperior";
                    names[266] = "ff";
                    names[267] = "ffi";
                    names[268] = "ffl";
                    names[269] = "parenleftinferior";
                    names[270] = "parenrightinferior";
                    names[271] = "Circumflexsmall";
                    names[272] = "hyphensuperior";
                    names[273] = "Gravesmall";
                    names[274] = "Asmall";
                    names[275] = "Bsmall";
                    names[276] = "Csmall";
                    names[277] = "Dsmall";
                    names[278] = "Esmall";
                    names[279] = "Fsmall";
                    names[280] = "Gsmall";
                    names[281] = "Hsmall";
                    names[282] = "Ismall";
                    names[283] = "Jsmall";
                    names[284] = "Ksmall";
                    names[285] = "Lsmall";
                    names[286] = "Msmall";
                    names[287] = "Nsmall";
                    names[288] = "Osmall";
                    names[289] = "Psmall";
                    names[290] = "Qsmall";
                    names[291] = "Rsmall";
                    names[292] = "Ssmall";
                    names[293] = "Tsmall";
                    names[294] = "Usmall";
                    names[295] = "Vsmall";
                    names[296] = "Wsmall";
                    names[297] = "Xsmall";
                    names[298] = "Ysmall";
                    names[299] = "Zsmall";
                    names[300] = "colonmonetary";
                    names[301] = "onefitted";
                    names[302] = "rupiah";
                    names[303] = "Tildesmall";
                    names[304] = "exclamdownsmall";
                    names[305] = "centoldstyle";
                    names[306] = "Lslashsmall";
                    names[307] = "Scaronsmall";
                    names[308] = "Zcaronsmall";
                    names[309] = "Dieresissmall";
                    names[310] = "Brevesmall";
                    names[311] = "Caronsmall";
                    names[312] = "Dotaccentsmall";
                    names[313] = "Macronsmall";
                    names[314] = "figuredash";
                    names[315] = "hypheninferior";
                    names[316] = "Ogoneksmall";
                    names[317] = "Ringsmall";
                    names[318] = "Cedillasmall";
                    names[319] = "questiondownsmall";
                    names[320] = "oneeighth";
                    names[321] = "threeeighths";
                    names[322] = "fiveeighths";
                    names[323] = "seveneighths";
                    names[324] = "onethird";
                    names[325] = "twothirds";
                    names[326] = "zerosuperior";
                    names[327] = "foursuperior";
                    names[328] = "fivesuperior";
                    names[329] = "sixsuperior";
                    names[330] = "sevensuperior";
                    names[331] = "eightsuperior";
                    names[332] = "ninesuperior";
                    names[333] = "zeroinferior";
                    names[334] = "oneinferior";
                    names[335] = "twoinferior";
                    names[336] = "threeinferior";
                    names[337] = "fourinferior";
                    names[338] = "fiveinferior";
                    names[339] = "sixinferior";
                    names[340] = "seveninferior";
                    names[341] = "eightinferior";
                    names[342] = "nineinferior";
                    names[343] = "centinferior";
                    names[344] = "dollarinferior";
                    names[345] = "periodinferior";
                    names[346] = "commainferior";
                    names[347] = "Agravesmall";
                    names[348] = "Aacutesmall";
                    names[349] = "Acircumflexsmall";
                    names[350] = "Atildesmall";
                    names[351] = "Adieresissmall";
                    names[352] = "Aringsmall";
                    names[353] = "AEsmall";
                    names[354] = "Ccedillasmall";
                    names[355] = "Egravesmall";
                    names[356] = "Eacutesmall";
                    names[357] = "Ecircumflexsmall";
                    names[358] = "Edieresissmall";
                    names[359] = "Igravesmall";
                    names[360] = "Iacutesmall";
                    names[361] = "Icircumflexsmall";
                    names[362] = "Idieresissmall";
                    names[363] = "Ethsmall";
                    names[364] = "Ntildesmall";
                    names[365] = "Ogravesmall";
                    names[366] = "Oacutesmall";
                    names[367] = "Ocircumflexsmall";
                    names[368] = "Otildesmall";
                    names[369] = "Odieresissmall";
                    names[370] = "OEsmall";
                    names[371] = "Oslashsmall";
                    names[372] = "Ugravesmall";
                    names[373] = "Uacutesmall";
                    names[374] = "Ucircumflexsmall";
                    names[375] = "Udieresissmall";
                    names[376] = "Yacutesmall";
                    names[377] = "Thornsmall";
                    names[378] = "Ydieresissmall";
                    names[379] = "001.000";
                    names[380] = "001.001";
                    names[381] = "001.002";
                    names[382] = "001.003";
                    names[383] = "Black";
                    names[384] = "Bold";
                    names[385] = "Book";
                    names[386] = "Light";
                    names[387] = "Medium";
                    names[388] = "Regular";
                    names[389] = "Roman";
                    names[390] = "Semibold";
                    this.standardNames = names;
                }
            }
        }

        return this.standardNames;
    }

    @Override
    public AbstractKey glyphFor(char charCode) {
        int arrayLength = GlyphNames.nameCount(charCode);
        for (int i = 0; i < arrayLength; ++i) {
            String glyphName = GlyphNames.nameOf(charCode, i);
            if (this.getNameMap().containsName(glyphName) && this.getNameMap().get(glyphName) != 0) {
                return new GlyphName(glyphName);
            }
        }

        return GlyphName.NOTDEF;
    }

    @Override
    public StringIntMap getNameMap() {
        if (this.charCodeMap == null) {
            synchronized (this.charCodeMapLock) {
                if (this.charCodeMap == null) {
                    StringIntMap map = new StringIntMap();
                    for (int i = 0; i < 256; ++i) {
                        String glyphName = this.getGlyphName(this.fontProgram.getTables().getEncoding().inverseTable[i] & 65535);
                        if (!map.containsName(glyphName)) {
                            map.put(glyphName, i);
                        }
                    }
                    this.charCodeMap = map;
                }
            }
        }

        return this.charCodeMap;
    }

    @Override
    public void setChar(int unicode, char code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public char charFor(AbstractKey code) {
        return code instanceof GlyphName ? GlyphNames.charOf(((GlyphName) code).getGlyphName()) : '\u0000';
    }

    @Override
    public AbstractKey glyphOrNull(char charCode) {
        return charCode < SystemArray.wrapVector(this.fontProgram.getTables().getCharset().getFirst()).getTotalLength() ? new IntHolder2(this.fontProgram.getTables().getCharset().getFirst()[charCode] & 0xffff) : new IntHolder2(0);
    }

    public String getGlyphName(int gid) {
        String name;
        // Ids past the standard strings refer to the font's own charset strings.
        if (gid > 390) {
            int[] tempValue = new int[]{0};
            int[] arrayLength = new int[]{0};
            this.fontProgram.getTables().getStringIndex().findRun(gid - 390 - 1, tempValue, arrayLength);
            int rangeOffset = tempValue[0];
            int rangeLength = arrayLength[0];
            name = CodePage.getInstance().getString(this.fontProgram.getTables().getStringIndex().getData(), rangeOffset, rangeLength);
        } else {
            name = this.getStandardNames()[gid];
        }

        return name;
    }

    public StringIntMap getGlyphNameMap() {
        if (this.glyphNameMap == null) {
            synchronized (this.glyphNamesLock) {
                if (this.glyphNameMap == null) {
                    StringIntMap map = new StringIntMap();
                    for (int i = 0; i <= this.fontProgram.getTables().getStringIndex().getCount() + 390; ++i) {
                        String name = this.getGlyphName(i);
                        map.add(name, i);
                    }
                    this.glyphNameMap = map;
                }
            }
        }

        return this.glyphNameMap;
    }
}
