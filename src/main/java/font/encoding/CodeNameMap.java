/*
 * Keeps a two-way table between integer codes and names, and converts text one character at a time
 * through it. putMapping and addOctalMapping write both directions, the replace variants clear the
 * code's old entry first, and nameOf and codeOf read the tables with fallbacks of ".notdef" and 0.
 * The conversion of each character is handed to CharMapper along with this map. The copy
 * constructor, copyFrom and copy all build new tables filled entry by entry, so a copy never
 * shares tables with its source.
 */
package font.encoding;

import app.array2.Convert;
import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;

import java.util.Iterator;

public class CodeNameMap implements TextTransform {
    /**
     * The two tables are kept in step: every write below puts the pair into both of them in the
     * same call.
     */
    protected NetHashtable nameToCode;
    protected NetHashtable codeToName;
    private boolean initialized = false;

    public CodeNameMap(){this(false);}

    /**
     * copyFrom allocates fresh tables before copying, so later writes to either map leave the
     * other unchanged.
     */
    public CodeNameMap(CodeNameMap codeNameMap) {
        copyFrom(codeNameMap);
    }

    public CodeNameMap(boolean b) {
        codeToName  = new NetHashtable();
        nameToCode = new NetHashtable();
    }

    @Override
    public String convert(String name ){
        // Each character goes through mapChar and is appended, so the output has the same length
        // as the input. An empty input gives an empty string, and a null input throws on length().
        String ret = "";
        for(int i=0;i<name.length();++i){
            char nth = name.charAt(i);
            ret = StringResources.concatChar(ret,mapChar(nth));
        }
        return ret;
    }

    public char mapChar(char ch) {
        return (char) CharMapper.mapChar(ch, this);
    }

    @Override
    public String convertWithFlags(String text, boolean toUnicode, boolean option) {
        // This is the same walk as convert, but each character goes through convertChar instead of
        // mapChar.
        String ret = "";
        for(int i=0;i<text.length();++i){
            char nth = text.charAt(i);
            ret = StringResources.concatChar(ret,convertChar(nth));
        }
        return ret;
    }

    /**
     * A code with no entry gives ".notdef" rather than null, so callers always get a name back.
     */
    public String nameOf(int decode) {
        Object ret = codeToName.getItem(decode);
        if(ret==null){
            return ".notdef";
        }else{
            return (String)ret;
        }
    }

    public void putMapping(int originalCode, String aName) {
        codeToName.set(originalCode,aName);
        nameToCode.set(aName,originalCode);
    }

    // the code is given as an octal string; an em dash marks an unused slot
    public void replaceOctalMapping(String s, String name) {
        // Input equal to the em dash adds nothing. Any other text is read in base 8, so "17"
        // becomes 15, and that value replaces the mapping for its code.
        if( !"—".equals(s) ){
            int v = Convert.parseIntegerRadix(s, 8);
            replaceMapping(v,name);
        }
    }

    public boolean containsCode(int code) {
        return codeToName.containsKey(code);
    }

    /**
     * The result has its own tables, filled one entry at a time from both of this map's tables.
     */
    public CodeNameMapCopy copy() {
        CodeNameMapCopy copy = new CodeNameMapCopy();
        Iterator iter = codeToName.getKeys().iterator();
        while(iter.hasNext()){
            Object key = iter.next();
            Object value = codeToName.getItem(key);
            copy.codeToName.add(key,value);
        }

        iter = nameToCode.getKeys().iterator();
        while(iter.hasNext()){
            Object key = iter.next();
            Object value = nameToCode.getItem(key);
            copy.nameToCode.add(key,value);
        }
        return copy;

    }

    public void copyFrom(CodeNameMap codeNameMap) {
        codeToName  = new NetHashtable();
        nameToCode = new NetHashtable();
        Iterator iter = codeNameMap.codeToName.getKeys().iterator();
        while(iter.hasNext()){
            Object key = iter.next();
            Object value = codeNameMap.codeToName.getItem(key);
            codeToName.add(key,value);
        }
        iter = codeNameMap.nameToCode.getKeys().iterator();
        while(iter.hasNext()){
            Object key = iter.next();
            Object value = codeNameMap.nameToCode.getItem(key);
            nameToCode.add(key,value);
        }
    }

    public void replaceMapping(int myCode, String name) {
        // The old entries for the code are removed from both tables before the new pair is written
        // in both directions.
        if(codeToName.containsKey(myCode)){
           Object oldName = codeToName.getItem(myCode);
           if(oldName!=null && Integer.valueOf(myCode).equals(nameToCode.getItem(oldName))){
               nameToCode.removeEntry(oldName);
           }
           codeToName.removeEntry(myCode);
        }
        codeToName.set(myCode,name);
        nameToCode.set(name,myCode);
    }

    public int codeOf(String name) {
        Object obj = nameToCode.getItem(name);
        // A name with no entry gives 0.
        if(obj==null){
            return 0;
        }else{
           return (Integer)obj;
        }
    }

    // the code is given as an octal string; an em dash marks an unused slot
    public void addOctalMapping(String s, String name) {
        // The parsing is the same as in replaceOctalMapping, but the pair goes through putMapping,
        // which removes no earlier entry.
        if( !"—".equals(s) ) {
            int v = Convert.parseIntegerRadix(s, 8);
            putMapping(v, name);
        }
    }

    public char convertChar(char ch) {
        return CharMapper.convertChar(ch, this);
    }

}
