/*
 * Fills a CodeNameMap with a fixed table of codes and names when it is constructed. Each code is
 * written as a three-digit octal string and parsed by addOctalMapping, which stores the pair in
 * both directions. Once built, the map answers nameOf, codeOf and the per-character conversions
 * for these entries only. Codes that are not listed give ".notdef", and names that are not listed
 * give 0.
 */
package font.encoding;

public class ExpertEncoding extends CodeNameMap {
    /**
     * The no-argument form passes false on to the flag constructor.
     */
    public ExpertEncoding() {this(false);}

    public ExpertEncoding(boolean loadExternal) {
        // This call creates the two empty tables that every addOctalMapping line below writes
        // into.
        super(loadExternal);
        // The lines are sorted by name, not by code. Order only changes the result when two lines
        // share a code or a name, because each call writes both tables.
        addOctalMapping("276","AEsmall");
        addOctalMapping("207","Aacutesmall");
        addOctalMapping("211","Acircumflexsmall");
        // Leading zeros are only part of the three-digit layout: the string is still read in base
        // 8, never as decimal.
        addOctalMapping("047","Acutesmall");
        addOctalMapping("212","Adieresissmall");
        addOctalMapping("210","Agravesmall");
        addOctalMapping("214","Aringsmall");
        addOctalMapping("141","Asmall");
        addOctalMapping("213","Atildesmall");
        addOctalMapping("363","Brevesmall");
        addOctalMapping("142","Bsmall");
        addOctalMapping("256","Caronsmall");
        addOctalMapping("215","Ccedillasmall");
        addOctalMapping("311","Cedillasmall");
        addOctalMapping("136","Circumflexsmall");
        addOctalMapping("143","Csmall");
        addOctalMapping("254","Dieresissmall");
        addOctalMapping("372","Dotaccentsmall");
        addOctalMapping("144","Dsmall");
        addOctalMapping("216","Eacutesmall");
        addOctalMapping("220","Ecircumflexsmall");
        addOctalMapping("221","Edieresissmall");
        addOctalMapping("217","Egravesmall");
        addOctalMapping("145","Esmall");
        addOctalMapping("104","Ethsmall");
        addOctalMapping("146","Fsmall");
        addOctalMapping("140","Gravesmall");
        addOctalMapping("147","Gsmall");
        addOctalMapping("150","Hsmall");
        // Every code string starts with a digit from 0 to 3, so no entry can go above the
        // three-digit octal value 377, which is 255. Each code therefore fits in one byte.
        addOctalMapping("042","Hungarumlautsmall");
        addOctalMapping("222","Iacutesmall");
        addOctalMapping("224","Icircumflexsmall");
        addOctalMapping("225","Idieresissmall");
        addOctalMapping("223","Igravesmall");
        addOctalMapping("151","Ismall");
        addOctalMapping("152","Jsmall");
        addOctalMapping("153","Ksmall");
        addOctalMapping("302","Lslashsmall");
        addOctalMapping("154","Lsmall");
        addOctalMapping("364","Macronsmall");
        addOctalMapping("155","Msmall");
        addOctalMapping("156","Nsmall");
        addOctalMapping("226","Ntildesmall");
        addOctalMapping("317","OEsmall");
        addOctalMapping("227","Oacutesmall");
        addOctalMapping("231","Ocircumflexsmall");
        addOctalMapping("232","Odieresissmall");
        addOctalMapping("362","Ogoneksmall");
        addOctalMapping("230","Ogravesmall");
        addOctalMapping("277","Oslashsmall");
        addOctalMapping("157","Osmall");
        addOctalMapping("233","Otildesmall");
        addOctalMapping("160","Psmall");
        addOctalMapping("161","Qsmall");
        addOctalMapping("373","Ringsmall");
        addOctalMapping("162","Rsmall");
        addOctalMapping("247","Scaronsmall");
        addOctalMapping("163","Ssmall");
        addOctalMapping("271","Thornsmall");
        addOctalMapping("176","Tildesmall");
        addOctalMapping("164","Tsmall");
        addOctalMapping("234","Uacutesmall");
        addOctalMapping("236","Ucircumflexsmall");
        addOctalMapping("237","Udieresissmall");
        addOctalMapping("235","Ugravesmall");
        addOctalMapping("165","Usmall");
        addOctalMapping("166","Vsmall");
        addOctalMapping("167","Wsmall");
        addOctalMapping("170","Xsmall");
        addOctalMapping("264","Yacutesmall");
        addOctalMapping("330","Ydieresissmall");
        addOctalMapping("171","Ysmall");
        addOctalMapping("275","Zcaronsmall");
        addOctalMapping("172","Zsmall");
        // The names from here on begin with a lowercase letter. Names are stored exactly as
        // written, so codeOf must be given the same spelling to find them.
        addOctalMapping("046","ampersandsmall");
        addOctalMapping("201","asuperior");
        addOctalMapping("365","bsuperior");
        addOctalMapping("251","centinferior");
        addOctalMapping("043","centoldstyle");
        addOctalMapping("202","centsuperior");
        // Short names such as colon and comma sit in the same table as the longer ones. Each line
        // stores one code against one name string.
        addOctalMapping("072","colon");
        addOctalMapping("173","colonmonetary");
        addOctalMapping("054","comma");
        addOctalMapping("262","commainferior");
        addOctalMapping("370","commasuperior");
        addOctalMapping("266","dollarinferior");
        addOctalMapping("044","dollaroldstyle");
        addOctalMapping("045","dollarsuperior");
        addOctalMapping("353","dsuperior");
        addOctalMapping("245","eightinferior");
        addOctalMapping("070","eightoldstyle");
        addOctalMapping("241","eightsuperior");
        addOctalMapping("344","esuperior");
        addOctalMapping("326","exclamdownsmall");
        addOctalMapping("041","exclamsmall");
        // A multi-letter name such as ff is still a single entry: one code stores one name,
        // however many letters it has.
        addOctalMapping("126","ff");
        addOctalMapping("131","ffi");
        addOctalMapping("132","ffl");
        addOctalMapping("127","fi");
        addOctalMapping("320","figuredash");
        addOctalMapping("114","fiveeighths");
        addOctalMapping("260","fiveinferior");
        addOctalMapping("065","fiveoldstyle");
        addOctalMapping("336","fivesuperior");
        addOctalMapping("130","fl");
        addOctalMapping("242","fourinferior");
        addOctalMapping("064","fouroldstyle");
        addOctalMapping("335","foursuperior");
        // To add an entry, add one more line with a base-8 code string. The digits 8 and 9 are not
        // octal digits, so a decimal value copied in as it stands would not give the intended
        // code.
        addOctalMapping("057","fraction");
        addOctalMapping("055","hyphen");
        addOctalMapping("137","hypheninferior");
        addOctalMapping("321","hyphensuperior");
        addOctalMapping("351","isuperior");
        addOctalMapping("361","lsuperior");
        addOctalMapping("367","msuperior");
        addOctalMapping("273","nineinferior");
        addOctalMapping("071","nineoldstyle");
        addOctalMapping("341","ninesuperior");
        addOctalMapping("366","nsuperior");
        // An em dash in place of the code would make a line add nothing, since addOctalMapping
        // skips it. Every line here uses a real octal string.
        addOctalMapping("053","onedotenleader");
        addOctalMapping("112","oneeighth");
        addOctalMapping("174","onefitted");
        addOctalMapping("110","onehalf");
        addOctalMapping("301","oneinferior");
        addOctalMapping("061","oneoldstyle");
        addOctalMapping("107","onequarter");
        addOctalMapping("332","onesuperior");
        addOctalMapping("116","onethird");
        addOctalMapping("257","osuperior");
        addOctalMapping("133","parenleftinferior");
        addOctalMapping("050","parenleftsuperior");
        addOctalMapping("135","parenrightinferior");
        addOctalMapping("051","parenrightsuperior");
        addOctalMapping("056","period");
        addOctalMapping("263","periodinferior");
        addOctalMapping("371","periodsuperior");
        addOctalMapping("300","questiondownsmall");
        addOctalMapping("077","questionsmall");
        addOctalMapping("345","rsuperior");
        addOctalMapping("175","rupiah");
        addOctalMapping("073","semicolon");
        addOctalMapping("115","seveneighths");
        addOctalMapping("246","seveninferior");
        addOctalMapping("067","sevenoldstyle");
        addOctalMapping("340","sevensuperior");
        addOctalMapping("244","sixinferior");
        addOctalMapping("066","sixoldstyle");
        addOctalMapping("337","sixsuperior");
        // A space entry is an ordinary pair like the others: nameOf gives "space" for its code,
        // and codeOf("space") gives that code back.
        addOctalMapping("040","space");
        addOctalMapping("352","ssuperior");
        addOctalMapping("113","threeeighths");
        addOctalMapping("243","threeinferior");
        addOctalMapping("063","threeoldstyle");
        addOctalMapping("111","threequarters");
        addOctalMapping("075","threequartersemdash");
        addOctalMapping("334","threesuperior");
        addOctalMapping("346","tsuperior");
        addOctalMapping("052","twodotenleader");
        addOctalMapping("252","twoinferior");
        addOctalMapping("062","twooldstyle");
        addOctalMapping("333","twosuperior");
        addOctalMapping("117","twothirds");
        addOctalMapping("274","zeroinferior");
        addOctalMapping("060","zerooldstyle");
        // Nothing is added after the constructor ends. Any later changes go through putMapping or
        // replaceMapping on the finished instance.
        addOctalMapping("342","zerosuperior");
    }
}
