/*
 * Builds the single PdfObjectWriter implementation, bound to a cross-reference table.
 */
package pdf.font.subset.writer;

import app.collect.StringIndex;
import pdf.reader.xref.XRefTable;

public class PdfObjectWriterFactory {
    static {
        new StringIndex(
                "Type0",
                "Type1",
                "Type3",
                "TrueType",
                "CIDFontType0",
                "CIDFontType2"
        );
    }

    /**
     * Each call returns a new writer with its own empty parent map.
     */
    public static PdfObjectWriter create (XRefTable table){
       return  new PdfObjectWriterImpl (table) ;
    }

}
