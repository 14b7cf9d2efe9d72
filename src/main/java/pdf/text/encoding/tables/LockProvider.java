/*
 * The code-name table of a simple font whose Encoding carries a Differences array: a copy of the
 * base table with the array laid over it. A number in the array sets the next code, each name
 * after it takes that code and the code then counts up by one, so [32 /space /exclam 65 /A] maps
 * 32, 33 and 65. A code the array names replaces the base table's name for it; the base table
 * itself is left unchanged.
 */
package pdf.text.encoding.tables;

import app.codec.number.ArrayNode;
import app.codec.number.PdfObject;
import font.encoding.CodeNameMap;

public class LockProvider extends CodeNameMap {

    public LockProvider(CodeNameMap baseTable, ArrayNode differences) {
        super(baseTable);
        int code = 0;
        for (int i = 0; i < differences.getCount(); i++) {
            PdfObject item = differences.get(i);
            if (item.isNumeric()) {
                code = item.asNumber().intValue();
            } else {
                replaceMapping(code, item.getNameObject().getName());
                code++;
            }
        }
    }
}
