/*
 * Contract for PDF objects exposing a name string through getName.
 */
package app.codec.number;

public interface PdfNamed extends PdfObject
{
    String getName();
}
