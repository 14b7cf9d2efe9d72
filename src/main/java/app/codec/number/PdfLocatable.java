/*
 * Contract for PDF nodes exposing an offset and an error dictionary.
 */
package app.codec.number;

public interface PdfLocatable extends PdfObject,CosDocument
{
    long getOffset();
    
    PdfDictionary getError();
}
