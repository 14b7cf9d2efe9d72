/*
 * Keeps fixed byte signatures for several Unicode encodings with matching TextCodec instances, and
 * a table from numeric charset ids to code page numbers. The static initializer fills the table
 * once. After that, lookupCodePage only reads it and returns a caller-supplied default for ids it
 * does not hold. All members are static, so every caller shares the same arrays and table.
 */
package canvas.model;

import app.collections.Hashtable2;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;

public final class CodePages
{
    private static final byte[] UTF7_SIGNATURE = new byte[]{43, 47, 118, 56, 45};
    private static final byte[] UTF8_BOM = new byte[]{-17, -69, -65};
    private static final byte[] UTF16LE_BOM = new byte[]{-1, -2};
    private static final byte[] UTF16BE_BOM = new byte[]{-2, -1};

    /**
     * Returns the shared array itself, not a copy, so a caller that writes into it changes the
     * signature every other user of this class sees.
     */
    public static byte[] getUtf7Signature()
    {
        return UTF7_SIGNATURE;
    }

    /**
     * BOMS and CHARSETS are listed in the same order, so an index into one picks the matching
     * entry in the other; reordering either array breaks that pairing.
     */
    private static final byte[][] BOMS = (new byte[][] {UTF8_BOM, UTF7_SIGNATURE, UTF16LE_BOM, UTF16BE_BOM});
    private static final TextCodec[] CHARSETS = (new TextCodec[] {TextCodec.getUtf8(), TextCodec.getUtf7(), TextCodec.getUtf16Le(), TextCodec.getUtf16Be()});

    // charset id -> code page
    private static final Hashtable2 CODEPAGES = new Hashtable2();
    /**
     * Runs once when the class is first loaded. Keys are boxed Integers, so lookups must pass
     * boxed int values to match. Ids 0 and 1 map to the same value, and an id absent here, such as
     * 82, falls to the default in lookupCodePage.
     */
    static
    {
        CODEPAGES.replaceEntry(((Object) (0)), ((Object) (1252)));
        CODEPAGES.replaceEntry(((Object) (1)), ((Object) (1252)));
        CODEPAGES.replaceEntry(((Object) (77)), ((Object) (10000)));
        CODEPAGES.replaceEntry(((Object) (78)), ((Object) (10001)));
        CODEPAGES.replaceEntry(((Object) (79)), ((Object) (10003)));
        CODEPAGES.replaceEntry(((Object) (80)), ((Object) (10008)));
        CODEPAGES.replaceEntry(((Object) (81)), ((Object) (10002)));
        CODEPAGES.replaceEntry(((Object) (83)), ((Object) (10005)));
        CODEPAGES.replaceEntry(((Object) (84)), ((Object) (10004)));
        CODEPAGES.replaceEntry(((Object) (85)), ((Object) (10006)));
        CODEPAGES.replaceEntry(((Object) (86)), ((Object) (10081)));
        CODEPAGES.replaceEntry(((Object) (87)), ((Object) (10021)));
        CODEPAGES.replaceEntry(((Object) (88)), ((Object) (10029)));
        CODEPAGES.replaceEntry(((Object) (89)), ((Object) (10007)));
        CODEPAGES.replaceEntry(((Object) (128)), ((Object) (932)));
        CODEPAGES.replaceEntry(((Object) (129)), ((Object) (949)));
        CODEPAGES.replaceEntry(((Object) (130)), ((Object) (1361)));
        CODEPAGES.replaceEntry(((Object) (134)), ((Object) (936)));
        CODEPAGES.replaceEntry(((Object) (136)), ((Object) (950)));
        CODEPAGES.replaceEntry(((Object) (161)), ((Object) (1253)));
        CODEPAGES.replaceEntry(((Object) (162)), ((Object) (1254)));
        CODEPAGES.replaceEntry(((Object) (163)), ((Object) (1258)));
        CODEPAGES.replaceEntry(((Object) (177)), ((Object) (1255)));
        CODEPAGES.replaceEntry(((Object) (178)), ((Object) (1256)));
        CODEPAGES.replaceEntry(((Object) (186)), ((Object) (1257)));
        CODEPAGES.replaceEntry(((Object) (204)), ((Object) (1251)));
        CODEPAGES.replaceEntry(((Object) (222)), ((Object) (874)));
        CODEPAGES.replaceEntry(((Object) (238)), ((Object) (1250)));
        CODEPAGES.replaceEntry(((Object) (254)), ((Object) (437)));
        CODEPAGES.replaceEntry(((Object) (255)), ((Object) (850)));
    }
    
    /**
     * Looks up the boxed id i and converts a hit to int through TypeUtil.convert; a miss returns j
     * unchanged. For example, lookupCodePage(204, 0) yields 1251, while lookupCodePage(2, 0)
     * yields 0 because 2 is not a key.
     */
    public static int lookupCodePage(int i, int j)
    {
        Object obj = CODEPAGES.getValue2(((Object) (i)));
        if(obj != null)
            return TypeUtil.convert(obj, Integer.TYPE);
        else
            return j;
    }
    
}
